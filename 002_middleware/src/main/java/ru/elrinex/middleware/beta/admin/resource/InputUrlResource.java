package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.InputUrl;

/**
 * Changing PATH changes the URL of every endpoint in this interface, including list and saveAll.
 */
@Path(InputUrlResource.PATH)
public interface InputUrlResource extends AbstractCrudResource<InputUrl> {
    String PATH = "/admin/beta/rest/input_url";

    @GET
    @Path("")
    PagingListResponse<InputUrl> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    @POST
    @Path("/all")
    List<InputUrl> saveAll(List<InputUrl> list);
}
