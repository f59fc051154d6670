package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.CasConfig;

@Path(CasConfigResource.PATH)
public interface CasConfigResource extends AbstractCrudResource<CasConfig> {

    String PATH = AdminApiPaths.ROOT + "/cas_config";

    /**
     * GET on the bare root pages the list, while POST on the same root is the inherited single
     * save.
     */
    @GET
    @Path("")
    PagingListResponse<CasConfig> list(@QueryParam(OFFSET_PARAM) Long offset, @QueryParam(LIMIT_PARAM) Integer limit,
                                        @QueryParam(SORT_PARAM) List<String> sort, @QueryParam(FILTER_PARAM) List<String> filter);

    /**
     * The bulk save goes to /all and returns the list.
     */
    @POST
    @Path(ALL_PATH)
    List<CasConfig> saveAll(List<CasConfig> casConfigs);
}
