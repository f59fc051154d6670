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

/**
 * Every sub-path below is appended to PATH, e.g. SAVE_ORDERED is served at
 * "/admin/rest/channel/all/ordered".
 */
@Path(ChannelResource.PATH)
public interface ChannelResource extends AbstractCrudResource<Channel, Integer> {
	String PATH = "/admin/rest/channel";
	String TMP_LOGO_PREFIX = "tmp_channel_logo_";

	String SAVE_ORDERED = "/all/ordered";
	String GET_DEFAULT_TIME_SHIFT_DEPTH = "/{id}/defaultTimeShiftDepth";
	String CHECK_CONFIG_DIRTY = "/check_config_dirty";
	String APPLY_CONFIG = "/apply_config";
	/**
	 * Here {id} is a device id; in AVAILABLE_FOR_ACCOUNT it is an account id.
	 */
	String AVAILABLE_FOR_DEVICE = "/available_for_device/{id}";
	String AVAILABLE_FOR_ACCOUNT = "/available_for_account/{id}";


	String SIZE_PARAM = "size";
	String SIZE_PATH_PARAM = "/{size}";
	/**
	 * Expands to "/channels/top/{size}". The template name must stay equal to the "size" path
	 * parameter of getTopPopularChannels.
	 */
	String TOP_POPULAR_CHANNELS = "/channels/top" + SIZE_PATH_PARAM;


	@GET
	@Path(GET_DEFAULT_TIME_SHIFT_DEPTH)
	String getDefaultTimeShiftDepth(@PathParam("id") Integer channelId);

	@POST
	@Path(SAVE_ORDERED)
	List<Channel> saveOrderedList(List<Channel> channelList);

	@GET
	@Path(CHECK_CONFIG_DIRTY)
	Boolean checkConfigChanged();

	@GET
	@Path(APPLY_CONFIG)
	void applyConfig();

	/**
	 * Repeated "sort" or "filter" query parameters each become one list entry. Offset and limit
	 * may be absent and then arrive as null.
	 */
	@GET
	@Path(AVAILABLE_FOR_DEVICE)
	PagingListResponse<Channel> getAvailableForDevice(@PathParam("id") Integer deviceId, @QueryParam("offset") Long offset,
	                                                  @QueryParam("limit") Integer limit,
	                                                  @QueryParam("sort") List<String> sort,
	                                                  @QueryParam("filter") List<String> filter);

	@GET
	@Path(AVAILABLE_FOR_ACCOUNT)
	PagingListResponse<Channel> getAvailableForAccount(@PathParam("id") Integer accountId, @QueryParam("offset") Long offset,
	                                                   @QueryParam("limit") Integer limit,
	                                                   @QueryParam("sort") List<String> sort,
	                                                   @QueryParam("filter") List<String> filter);


	@GET
	@Path(TOP_POPULAR_CHANNELS)
	List<ChannelsViewStat> getTopPopularChannels(@PathParam("size") Integer size);

}
