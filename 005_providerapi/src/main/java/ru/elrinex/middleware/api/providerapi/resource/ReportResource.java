/*
 * Read-only report endpoints under "/api/provider/report". Unlike the other resources, this one
 * does not extend the CRUD contract, and each method it declares is a GET. It covers channel view
 * statistics over a date range, a top-N channel list and device type statistics. The element type
 * of two of the ListResponse results is left open.
 */
package ru.elrinex.middleware.api.providerapi.resource;

import java.util.List;
import java.util.Set;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import ru.elrinex.middleware.api.providerapi.ProviderApiPaths;
import ru.elrinex.middleware.api.providerapi.dto.ChannelsViewStatDto;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;

@Path(ReportResource.PATH)
public interface ReportResource {
    
    public static final String PATH= ProviderApiPaths.BASE_PATH + "/report";
    public static final String PATH_CHANNEL ="/channel";
    public static final String PATH_DEVICE_TYPE ="/device/type";
    public static final String PATH_ACCOUNT_RIGHT_HOLDER ="/account/right-holder";
    public static final String PATH_ACCOUNT_PROVIDER ="/account/provider";

    /**
     * Query and path parameter names for the report methods.
     */
    public static final String CHANNELS_IDS = "channelIds";
    public static final String DATE_START = "dateStart";
    public static final String DATE_END = "dateEnd"; 
    public static final String SIZE = "size";  
    public static final String FIRST_DAY_OF_MONTH = "firstDayOfMonth";  
    public static final String RIGHT_HOLDER_ID = "rightHolderId";
    public static final String EXPORT_TYPE = "exportType";
    /**
     * Expands to "/channel/{size}". "/report/channel/10" binds size 10 for getTopPopularChannels,
     * while the bare "/report/channel" goes to channelViewStatistics.
     */
    public static final String PATH_TOP_CHANNEL = PATH_CHANNEL + "/{" + SIZE + "}";  

    

    /**
     * Repeated channelIds values are collected into a Set, so a duplicate id collapses into one
     * entry. dateStart and dateEnd are passed as raw strings, and this interface enforces no
     * format on them.
     */
    @GET
    @Path(PATH_CHANNEL)
    ListResponse<?> channelViewStatistics(
            @QueryParam(CHANNELS_IDS) Set<Long> channelsIds, 
            @QueryParam(DATE_START) String dateStart, 
            @QueryParam(DATE_END) String dateEnd);

    /**
     * Returns a plain list of ChannelsViewStatDto, not wrapped in a ListResponse. size comes from
     * the path segment.
     */
    @GET
    @Path(PATH_TOP_CHANNEL)
    List<ChannelsViewStatDto> getTopPopularChannels(
            @PathParam(SIZE) Integer size);
    
    /**
     * Takes no parameters and returns a ListResponse whose element type is not fixed here.
     */
    @GET
    @Path(PATH_DEVICE_TYPE)
    ListResponse<?> deviceTypeStatistics();

}
