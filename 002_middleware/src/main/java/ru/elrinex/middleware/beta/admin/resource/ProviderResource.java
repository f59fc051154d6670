package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.Provider;

@Path(ProviderResource.PATH)
public interface ProviderResource extends AbstractCrudResource<Provider> {
    String PATH = "/admin/beta/rest/provider";

    @GET
    @Path("")
    PagingListResponse<Provider> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    @POST
    @Path("/all")
    List<Provider> saveAll(List<Provider> list);
}
