package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.EpgEvent;

/**
 * Unlike the sibling resources, this one extends AbstractLongCrudResource rather than
 * AbstractCrudResource.
 */
@Path(EpgEventResource.PATH)
public interface EpgEventResource extends AbstractLongCrudResource<EpgEvent> {
    String PATH = "/admin/beta/rest/epg";

    @GET
    @Path("")
    PagingListResponse<EpgEvent> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    @POST
    @Path("/all")
    List<EpgEvent> saveAll(List<EpgEvent> list);
}
