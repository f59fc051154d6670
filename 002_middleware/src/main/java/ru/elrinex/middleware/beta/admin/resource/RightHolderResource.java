package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.RightHolder;

/**
 * PATH is a compile-time constant, which annotations require. Renaming its value moves every
 * endpoint of this resource.
 */
@Path(RightHolderResource.PATH)
public interface RightHolderResource  extends AbstractCrudResource<RightHolder> {
    String PATH = "/admin/beta/rest/right_holder";

    @GET
    @Path("")
    PagingListResponse<RightHolder> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    @POST
    @Path("/all")
    List<RightHolder> saveAll(List<RightHolder> list);
}
