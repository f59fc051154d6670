package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.ChannelType;

@Path(ChannelTypeResource.PATH)
public interface ChannelTypeResource extends AbstractCrudResource<ChannelType> {

    String PATH = AdminApiPaths.ROOT + "/channel_type";

    /**
     * The empty path shares the root with the inherited single save, and the two are split by HTTP
     * verb.
     */
    @GET
    @Path("")
    PagingListResponse<ChannelType> list(@QueryParam(OFFSET_PARAM) Long offset, @QueryParam(LIMIT_PARAM) Integer limit,
                                         @QueryParam(SORT_PARAM) List<String> sort, @QueryParam(FILTER_PARAM) List<String> filter);

    /**
     * The bulk save goes to /all and returns the list.
     */
    @POST
    @Path(ALL_PATH)
    List<ChannelType> saveAll(List<ChannelType> channelTypes);
}
