package ru.elrinex.middleware.beta.admin.resource.vod;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.beta.admin.resource.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.VodContentItemType;

@Path(VodContentItemTypeResource.PATH)
public interface VodContentItemTypeResource extends AbstractCrudResource<VodContentItemType> {
    String PATH = "/admin/beta/rest/vod_content_item_type";

    /**
     * Listing at the base path; offset and limit are boxed and may be null when omitted.
     */
    @GET
    @Path("")
    public PagingListResponse<VodContentItemType> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
                                                       @QueryParam("sort") List<String> formattedSort, @QueryParam("filter") List<String> formattedFilter);

    /**
     * Bulk save of all posted item types under "/all", returning the resulting list.
     */
    @POST
    @Path("/all")
    List<VodContentItemType> saveAll(List<VodContentItemType> items);
}// end class
