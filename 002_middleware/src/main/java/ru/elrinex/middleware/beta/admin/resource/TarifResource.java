package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.Tarif;

/**
 * list and saveAll are declared here with the same paths and parameters as in the sibling
 * resources.
 */
@Path(TarifResource.PATH)
public interface TarifResource extends AbstractCrudResource<Tarif> {
    String PATH = "/admin/beta/rest/tarif";

    @GET
    @Path("")
    PagingListResponse<Tarif> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    @POST
    @Path("/all")
    List<Tarif> saveAll(List<Tarif> list);
}
