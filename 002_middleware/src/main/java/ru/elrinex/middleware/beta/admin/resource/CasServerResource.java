package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.CasServer;

@Path(CasServerResource.PATH)
public interface CasServerResource extends AbstractCrudResource<CasServer> {

    String PATH = AdminApiPaths.ROOT + "/cas_server";

    /**
     * The list shares the root with the inherited single save, and the two are split only by HTTP
     * verb.
     */
    @GET
    @Path("")
    PagingListResponse<CasServer> list(@QueryParam(OFFSET_PARAM) Long offset, @QueryParam(LIMIT_PARAM) Integer limit,
                                        @QueryParam(SORT_PARAM) List<String> sort, @QueryParam(FILTER_PARAM) List<String> filter);

    /**
     * The bulk save posts a list to /all.
     */
    @POST
    @Path(ALL_PATH)
    List<CasServer> saveAll(List<CasServer> casServers);
}
