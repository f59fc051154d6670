/*
 * Declares the beta admin JAX-RS routes for VOD content groups: a paged list and a bulk save,
 * beyond the inherited CRUD routes, plus a prefix constant for temporary cover images.
 */
package ru.elrinex.middleware.beta.admin.resource.vod;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.beta.admin.resource.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.VodContentGroup;

@Path(VodContentGroupResource.PATH)
public interface VodContentGroupResource extends AbstractCrudResource<VodContentGroup> {
    String PATH = "/admin/beta/rest/vod_content_group";
    String TMP_COVER_PREFIX = "tmp_vod_content_group_cover_image_";

    @GET
    @Path("")
    public PagingListResponse<VodContentGroup> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
                                                    @QueryParam("sort") List<String> formattedSort, @QueryParam("filter") List<String> formattedFilter);

    @POST
    @Path("/all")
    List<VodContentGroup> saveAll(List<VodContentGroup> items);
}// end class
