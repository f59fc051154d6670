package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.CasType;

@Path(CasTypeResource.PATH)
public interface CasTypeResource extends AbstractCrudResource<CasType> {

    String PATH = AdminApiPaths.ROOT + "/cas_type";

    /**
     * GET on the bare root pages; the inherited POST on that root saves one item.
     */
    @GET
    @Path("")
    PagingListResponse<CasType> list(@QueryParam(OFFSET_PARAM) Long offset, @QueryParam(LIMIT_PARAM) Integer limit,
                                      @QueryParam(SORT_PARAM) List<String> sort, @QueryParam(FILTER_PARAM) List<String> filter);

    /**
     * The bulk save goes to /all and returns the list.
     */
    @POST
    @Path(ALL_PATH)
    List<CasType> saveAll(List<CasType> casTypes);
}
