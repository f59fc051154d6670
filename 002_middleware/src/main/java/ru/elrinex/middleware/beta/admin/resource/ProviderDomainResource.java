package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.ProviderDomain;

@Path(ProviderDomainResource.PATH)
public interface ProviderDomainResource extends AbstractCrudResource<ProviderDomain> {
    String PATH = "/admin/beta/rest/provider_domain";

    /**
     * All four parameters are optional in the query string. Boxed ones arrive as null and the two
     * lists arrive empty when absent.
     */
    @GET
    @Path("")
    PagingListResponse<ProviderDomain> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    @POST
    @Path("/all")
    List<ProviderDomain> saveAll(List<ProviderDomain> list);
}
