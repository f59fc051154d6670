/*
 * REST contract for EpgAutoReplaceGroup entities at /admin/beta/rest/epg_auto_replace_group,
 * extending AbstractCrudResource with a paged GET at the base path and a bulk POST at /all.
 */
package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.EpgAutoReplaceGroup;

@Path(EpgAutoReplaceGroupResource.PATH)
public interface EpgAutoReplaceGroupResource extends AbstractCrudResource<EpgAutoReplaceGroup> {
    String PATH = "/admin/beta/rest/epg_auto_replace_group";

    /**
     * A request such as ?offset=40&limit=20&sort=a&sort=b gives offset 40, limit 20 and a sort
     * list of [a, b].
     */
    @GET
    @Path("")
    PagingListResponse<EpgAutoReplaceGroup> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    @POST
    @Path("/all")
    List<EpgAutoReplaceGroup> saveAll(List<EpgAutoReplaceGroup> list);
}
