/*
 * REST contract for DvrServer entities at /admin/beta/rest/dvr_server with a paged listing and a
 * bulk save at /all; @Deprecated makes code that uses it draw compiler warnings.
 */
package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.dvrserver.DvrServer;

@Path(DvrServerResource.PATH)
@Deprecated
public interface DvrServerResource extends AbstractCrudResource<DvrServer> {
    String PATH = "/admin/beta/rest/dvr_server";

    /**
     * Repeated sort and filter query parameters collect into their lists, which are empty when
     * none are sent.
     */
    @GET
    @Path("")
    PagingListResponse<DvrServer> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    @POST
    @Path("/all")
    List<DvrServer> saveAll(List<DvrServer> list);
}
