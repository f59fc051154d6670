/*
 * Declares the beta admin JAX-RS routes for VOD content categories: a paged list, a plain bulk
 * save and an ordered bulk save, on top of the inherited CRUD routes.
 */
package ru.elrinex.middleware.beta.admin.resource.vod;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.beta.admin.resource.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.VodContentCategory;

@Path(VodContentCategoryResource.PATH)
public interface VodContentCategoryResource extends AbstractCrudResource<VodContentCategory> {
    String PATH = "/admin/beta/rest/vod_content_category";

    /**
     * Sits under "/all" yet is a longer literal path, so JAX-RS routes "/all/ordered" to
     * saveOrderedList rather than to saveAll.
     */
    String SAVE_ORDERED = "/all/ordered";

    @POST
    @Path(SAVE_ORDERED)
    List<VodContentCategory> saveOrderedList(List<VodContentCategory> items);

    /**
     * Served on the base path; repeated sort and filter parameters arrive as list entries.
     */
    @GET
    @Path("")
    public PagingListResponse<VodContentCategory> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
                                                       @QueryParam("sort") List<String> formattedSort, @QueryParam("filter") List<String> formattedFilter);

    @POST
    @Path("/all")
    List<VodContentCategory> saveAll(List<VodContentCategory> items);
}// end class
