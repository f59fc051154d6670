package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.ProviderNetwork;

@Path(ProviderNetworkResource.PATH)
public interface ProviderNetworkResource extends AbstractCrudResource<ProviderNetwork> {
    String PATH = "/admin/beta/rest/provider_network";

    @GET
    @Path("")
    PagingListResponse<ProviderNetwork> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    /**
     * saveAll is a POST on the literal "/all" segment, separate from the GET on PATH that serves
     * list.
     */
    @POST
    @Path("/all")
    List<ProviderNetwork> saveAll(List<ProviderNetwork> list);
}
