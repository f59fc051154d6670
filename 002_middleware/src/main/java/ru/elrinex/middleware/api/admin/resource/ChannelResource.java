/*
 * Declares the admin REST endpoints for channels under /admin/rest/channel, on top of the CRUD
 * methods inherited from AbstractCrudResource. Each method's @Path is appended to PATH, and brace
 * segments become path parameters, so channel 5's time-shift depth is GET
 * /admin/rest/channel/5/defaultTimeShiftDepth. OFFSET_PARAM, LIMIT_PARAM, SORT_PARAM and
 * FILTER_PARAM are not declared here, so they come from the inherited interface.
 */
package ru.elrinex.middleware.api.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.api.admin.dto.ChannelsViewStat;
import ru.elrinex.middleware.model.Channel;

@Path(ChannelResource.PATH)
public interface ChannelResource extends AbstractCrudResource<Channel, Integer> {
	String PATH = "/admin/rest/channel";
	String TMP_LOGO_PREFIX = "tmp_channel_logo_";

	String SAVE_ORDERED = "/all/ordered";
	String GET_DEFAULT_TIME_SHIFT_DEPTH = "/{id}/defaultTimeShiftDepth";
	String CHECK_CONFIG_DIRTY = "/check_config_dirty";
	String APPLY_CONFIG = "/apply_config";
	String CHANNEL_NUMBER_GRID = "/channel_number_grid";
	String NEXT_CHANNEL_NUMBER = "/next_channel_number";

	/**
	 * Names the brace segment of AVAILABLE_CHANNELS; the four constants after it are the
	 * recipient-type values that segment is meant to carry.
	 */
	String RECIPIENT_TYPE_PATH_PARAM = "recipient_type";
	String DEVICES_RECIPIENT_TYPE = "device";
	String ACCOUNTS_RECIPIENT_TYPE = "account";
	String DEVICE_TYPES_RECIPIENT_TYPE = "device_type";
	String PROVIDERS_RECIPIENT_TYPE = "provider";
	/**
	 * The segment takes a recipient type above, e.g. /channel/device?ids=5 for the channels of device 5.
	 */
	String AVAILABLE_CHANNELS = "/channel/{" + RECIPIENT_TYPE_PATH_PARAM + "}";
	String IDS_PARAM = "ids";

	/**
	 * Equals the "size" literal that getTopPopularChannels binds, which is also the name inside
	 * SIZE_PATH_PARAM.
	 */
	String SIZE_PARAM = "size";
	String SIZE_PATH_PARAM = "/{size}";
	/**
	 * Expands to /channels/top/{size}, so a request for size 10 goes to GET
	 * /admin/rest/channel/channels/top/10.
	 */
	String TOP_POPULAR_CHANNELS = "/channels/top" + SIZE_PATH_PARAM;


	@GET
	@Path(GET_DEFAULT_TIME_SHIFT_DEPTH)
	String getDefaultTimeShiftDepth(@PathParam("id") Integer channelId);

	/**
	 * The request body is a JSON list of channels, and the response is a list of channels.
	 */
	@POST
	@Path(SAVE_ORDERED)
	List<Channel> saveOrderedList(List<Channel> channelList);

	@GET
	@Path(CHECK_CONFIG_DIRTY)
	Boolean checkConfigChanged();

	/**
	 * A void JAX-RS method answers with an empty response body, so the caller learns only whether
	 * the call succeeded.
	 */
	@GET
	@Path(APPLY_CONFIG)
	void applyConfig();

	/**
	 * The channels available on every device of the recipients. Repeated "sort" or "filter" query
	 * parameters each become one list entry; offset and limit may be absent and then arrive as null.
	 */
	@GET
	@Path(AVAILABLE_CHANNELS)
	PagingListResponse<Channel> findAvailableChannels(@PathParam(RECIPIENT_TYPE_PATH_PARAM) String recipientType,
	                                                  @QueryParam(IDS_PARAM) List<Integer> ids,
	                                                  @QueryParam(OFFSET_PARAM) Long offset,
	                                                  @QueryParam(LIMIT_PARAM) Integer limit,
	                                                  @QueryParam(SORT_PARAM) List<String> sort,
	                                                  @QueryParam(FILTER_PARAM) List<String> filter);

	/**
	 * The path segment is converted to Integer; under JAX-RS a segment that is not a number fails
	 * that conversion and gives 404 before this method runs.
	 */
	@GET
	@Path(TOP_POPULAR_CHANNELS)
	List<ChannelsViewStat> getTopPopularChannels(@PathParam("size") Integer size);

	/**
	 * Cells 1..the allowed number of channel cells, empty ones holding a channel with only the number.
	 */
	@GET
	@Path(CHANNEL_NUMBER_GRID)
	PagingListResponse<Channel> getChannelDisplayNumberGrid(@QueryParam(OFFSET_PARAM) Long offset,
	                                                        @QueryParam(LIMIT_PARAM) Integer limit,
	                                                        @QueryParam(SORT_PARAM) List<String> sort,
	                                                        @QueryParam(FILTER_PARAM) List<String> filter);

	@GET
	@Path(NEXT_CHANNEL_NUMBER)
	Integer getNextChannelNumber();

}
