package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.TarifTag;

@Path(TarifTagResource.PATH)
public interface TarifTagResource extends AbstractCrudResource<TarifTag> {
    String PATH = "/admin/beta/rest/tarif_tag";
    /**
     * "/all/ordered" is a separate literal path from "/all", so saveOrderedList and saveAll each
     * keep their own route.
     */
    String SAVE_ORDERED = "/all/ordered";
    @POST
    @Path(SAVE_ORDERED)
    List<TarifTag> saveOrderedList(List<TarifTag> list);

    @GET
    @Path("")
    PagingListResponse<TarifTag> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    @POST
    @Path("/all")
    List<TarifTag> saveAll(List<TarifTag> list);
}
