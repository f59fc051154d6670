package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.EpgSourceChannel;

@Path(EpgSourceChannelResource.PATH)
public interface EpgSourceChannelResource extends AbstractCrudResource<EpgSourceChannel> {
    String PATH = "/admin/beta/rest/epg_source_channel";

    /**
     * Each sort and filter entry is one repeated query parameter. For example, ?sort=a&sort=b
     * gives a two-element list.
     */
    @GET
    @Path("")
    PagingListResponse<EpgSourceChannel> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    @POST
    @Path("/all")
    List<EpgSourceChannel> saveAll(List<EpgSourceChannel> list);
}
