package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.ChannelTag;

@Path(ChannelTagResource.PATH)
public interface ChannelTagResource extends AbstractCrudResource<ChannelTag> {

    String PATH = AdminApiPaths.ROOT + "/channel_tag";

    /**
     * These names match ChannelResource, but they resolve under /channel_tag, so the two checks
     * are separate routes.
     */
    String CHECK_CONFIG_DIRTY = "/check_config_dirty";
    String APPLY_CONFIG = "/apply_config";

    /**
     * A GET on /check_config_dirty returns a Boolean.
     */
    @GET
    @Path(CHECK_CONFIG_DIRTY)
    Boolean checkConfigChanged();

    @GET
    @Path(APPLY_CONFIG)
    void applyConfig();

    @GET
    @Path("")
    PagingListResponse<ChannelTag> list(@QueryParam(OFFSET_PARAM) Long offset, @QueryParam(LIMIT_PARAM) Integer limit,
                                         @QueryParam(SORT_PARAM) List<String> sort, @QueryParam(FILTER_PARAM) List<String> filter);

    @POST
    @Path(ALL_PATH)
    List<ChannelTag> saveAll(List<ChannelTag> channelTags);
}
