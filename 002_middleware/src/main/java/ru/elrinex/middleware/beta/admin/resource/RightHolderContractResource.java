package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.RightHolderContract;

@Path(RightHolderContractResource.PATH)
public interface RightHolderContractResource extends AbstractCrudResource<RightHolderContract> {
    String PATH = "/admin/beta/rest/right_holder_contract";

    /**
     * sort and filter are lists of plain strings. Each repeated query parameter adds one element
     * in the order sent.
     */
    @GET
    @Path("")
    PagingListResponse<RightHolderContract> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    @POST
    @Path("/all")
    List<RightHolderContract> saveAll(List<RightHolderContract> list);
}
