package ru.elrinex.middleware.beta.admin.resource.vod;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.beta.admin.resource.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.TagList;

@Path(TagListResource.PATH)
public interface TagListResource extends AbstractCrudResource<TagList> {
    String PATH = "/admin/beta/rest/tag_list";

    /**
     * Listing at the base path; an absent offset or limit binds as null rather than zero, because
     * the types are boxed.
     */
    @GET
    @Path("")
    public PagingListResponse<TagList> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
                                            @QueryParam("sort") List<String> formattedSort, @QueryParam("filter") List<String> formattedFilter);

    /**
     * Bulk save of all posted tag lists in one call under "/all", returning the resulting list.
     */
    @POST
    @Path("/all")
    List<TagList> saveAll(List<TagList> items);
}// end class
