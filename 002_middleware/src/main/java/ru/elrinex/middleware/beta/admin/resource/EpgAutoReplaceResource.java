/*
 * REST contract for EpgAutoReplace entities at /admin/beta/rest/epg_auto_replace, adding a paged
 * GET at the base path and a bulk POST to AbstractCrudResource.
 */
package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.EpgAutoReplace;

@Path(EpgAutoReplaceResource.PATH)
public interface EpgAutoReplaceResource extends AbstractCrudResource<EpgAutoReplace> {
    String PATH = "/admin/beta/rest/epg_auto_replace";

    @GET
    @Path("")
    PagingListResponse<EpgAutoReplace> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    /**
     * The bulk save resolves to /admin/beta/rest/epg_auto_replace/all and takes the full list as
     * the POST body, returning a list.
     */
    @POST
    @Path("/all")
    List<EpgAutoReplace> saveAll(List<EpgAutoReplace> list);
}
