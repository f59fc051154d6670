/*
 * JAX-RS contract for channels under /admin/beta/rest/channel. It extends the beta Integer CRUD
 * base with paged lists, ordered and batch saves, config check and apply, per-id defaults, top
 * channels by views, and channel lookups per recipient type. The paged endpoints all take offset,
 * limit and repeated sort and filter query values named by the base constants, and they return
 * PagingListResponse.
 */
package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.api.admin.dto.ChannelsViewStat;
import ru.elrinex.middleware.model.Channel;

@Path(ChannelResource.PATH)
public interface ChannelResource extends AbstractCrudResource<Channel> {

    /**
     * Resolves to /admin/beta/rest/channel.
     */
    String PATH = AdminApiPaths.ROOT + "/channel";
    String TMP_LOGO_PREFIX = "tmp_channel_logo_";
    String SAVE_ORDERED = "/all/ordered";
    /**
     * Resolves to /{id}/defaultTimeShiftDepth, relative to PATH.
     */
    String GET_DEFAULT_TIME_SHIFT_DEPTH = ID_PATH_PARAM + "/defaultTimeShiftDepth";
    String CHECK_CONFIG_DIRTY = "/check_config_dirty";
    String APPLY_CONFIG = "/apply_config";

    String CHANNEL_NUMBER_GRID = "/channel_number_grid";
    String NEXT_CHANNEL_NUMBER = "/next_channel_number";

    String RECIPIENT_TYPE_PATH_PARAM = "recipient_type";
    String DEVICES_RECIPIENT_TYPE = "device";
    String ACCOUNTS_RECIPIENT_TYPE = "account";
    String DEVICE_TYPES_RECIPIENT_TYPE = "device_type";
    String PROVIDERS_RECIPIENT_TYPE = "provider";
    /**
     * With DEVICES_RECIPIENT_TYPE filled in, the full path is
     * /admin/beta/rest/channel/channel/device.
     */
    String AVAILABLE_CHANNELS = "/channel/{" + RECIPIENT_TYPE_PATH_PARAM + "}";
    String IDS_PARAM = "ids";

    String SIZE_PATH_PARAM = "size";
    /**
     * For size 10 the path is /channels/top/10 under PATH.
     */
    String TOP_POPULAR_CHANNELS = "/channels/top/{" + SIZE_PATH_PARAM + "}";

    @GET
    @Path(GET_DEFAULT_TIME_SHIFT_DEPTH)
    String getDefaultTimeShiftDepth(@PathParam(ID) Integer id);

    @POST
    @Path(SAVE_ORDERED)
    List<Channel> saveOrderedList(List<Channel> channels);

    @GET
    @Path(CHECK_CONFIG_DIRTY)
    Boolean checkConfigChanged();

    @GET
    @Path(APPLY_CONFIG)
    void applyConfig();

    /**
     * The ids query parameter is bound to deviceIds whatever the recipient type; repeated ids,
     * sort and filter values each arrive as list elements.
     */
    @GET
    @Path(AVAILABLE_CHANNELS)
    PagingListResponse<Channel> findAvailableChannels(@PathParam(RECIPIENT_TYPE_PATH_PARAM) String recipientType, @QueryParam(IDS_PARAM) List<Integer> deviceIds,
                                                      @QueryParam(OFFSET_PARAM) Long offset, @QueryParam(LIMIT_PARAM) Integer limit,
                                                      @QueryParam(SORT_PARAM) List<String> sort, @QueryParam(FILTER_PARAM) List<String> filter);

    @GET
    @Path(TOP_POPULAR_CHANNELS)
    List<ChannelsViewStat> getTopPopularChannels(@PathParam(SIZE_PATH_PARAM) Integer size);

    /**
     * Same paging parameters as list, served at /channel_number_grid.
     */
    @GET
    @Path(CHANNEL_NUMBER_GRID)
    PagingListResponse<Channel> getChannelDisplayNumberGrid(@QueryParam(OFFSET_PARAM) Long offset, @QueryParam(LIMIT_PARAM) Integer limit,
                                                            @QueryParam(SORT_PARAM) List<String> sort, @QueryParam(FILTER_PARAM) List<String> filter);

    @GET
    @Path(NEXT_CHANNEL_NUMBER)
    Integer getNextChannelNumber();

    /**
     * Paged list served at PATH itself; offset is a Long while limit is an Integer.
     */
    @GET
    @Path("")
    PagingListResponse<Channel> list(@QueryParam(OFFSET_PARAM) Long offset, @QueryParam(LIMIT_PARAM) Integer limit,
                                     @QueryParam(SORT_PARAM) List<String> sort, @QueryParam(FILTER_PARAM) List<String> filter);

    /**
     * POST /all saves a batch, distinct from /all/ordered which saveOrderedList maps.
     */
    @POST
    @Path(ALL_PATH)
    List<Channel> saveAll(List<Channel> channels);
}
