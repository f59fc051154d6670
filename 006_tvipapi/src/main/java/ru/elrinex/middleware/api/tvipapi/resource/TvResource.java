/*
 * Declares a JAX-RS interface for the TV channel list and EPG data, all as GET requests returning
 * a TvipApiBasicResponse around a result type. The string constants feed both the @Path templates
 * and the @PathParam/@QueryParam annotations, so a placeholder and its binding always share one
 * name. When the extended query parameter is absent, it becomes true through @DefaultValue.
 */
package ru.elrinex.middleware.api.tvipapi.resource;

import java.util.List;

import javax.ws.rs.DefaultValue;
import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import ru.elrinex.middleware.api.tvipapi.response.TvipApiBasicResponse;
import ru.elrinex.middleware.api.tvipapi.result.ChannelsResult;
import ru.elrinex.middleware.api.tvipapi.result.EpgResult;
import ru.elrinex.middleware.api.tvipapi.result.ShortEpgResult;

@Path("")
public interface TvResource {

    /**
     * These names must match the braces in the templates below; if one is renamed and the other is
     * not, JAX-RS cannot bind the argument.
     */
    String CHANNEL_ID_PATH_PARAM = "channelId";
    String CHANNEL_HASH_PATH_PARAM = "channelsHash";
    String DATE_PATH_PARAM = "dateString";
    /**
     * Query names are used on the wire in snake_case; repeating channel_ids fills the
     * List<Integer> argument.
     */
    String CHANNEL_IDS_PARAM = "channel_ids";
    String BASE_TIME_PARAM = "base_time";
    String OFFSET_PARAM = "offset";
    String COUNT_PARAM = "count";
    String EXTENDED_PARAM = "extended";

    String CHANNELS_PATH = "/json/channels.json";
    /**
     * For channelId 5, the request path is /json/epg/5/{dateString}.json, with the date segment
     * passed as a raw String.
     */
    String EPG_CHANNEL_PATH = "/json/epg/{" + CHANNEL_ID_PATH_PARAM + "}/{" + DATE_PATH_PARAM + "}.json";
    String SHORT_EPG_CHANNEL_PATH = "/json/short_epg/{" + CHANNEL_ID_PATH_PARAM + "}/epg.json";
    /**
     * This template has one segment under /json/short_epg/, while SHORT_EPG_CHANNEL_PATH has two
     * ending in epg.json, which keeps the routes apart.
     */
    String SHORT_EPG_PATH = "/json/short_epg/{" + CHANNEL_HASH_PATH_PARAM + "}.json";

    /**
     * Takes no parameters, so the channel list does not depend on the request.
     */
    @GET
    @Path(CHANNELS_PATH)
    TvipApiBasicResponse<ChannelsResult> channels();

    /**
     * @param channelId  идентификатор канала
     * @param dateString дата
     * @return объект {@link TvipApiBasicResponse}
     */
    @GET
    @Path(EPG_CHANNEL_PATH)
    TvipApiBasicResponse<EpgResult> epg(
            @PathParam(CHANNEL_ID_PATH_PARAM) int channelId,
            @PathParam(DATE_PATH_PARAM) String dateString,
            @QueryParam(EXTENDED_PARAM) @DefaultValue("true") Boolean extended);

    /**
     * @param channelId идентификатор канала
     * @param offset    смещение
     * @param count     количество
     * @return объект {@link TvipApiBasicResponse}
     */
    @GET
    @Path(SHORT_EPG_CHANNEL_PATH)
    TvipApiBasicResponse<ShortEpgResult> shortEpgByChannel(
            @PathParam(CHANNEL_ID_PATH_PARAM) int channelId,
            @QueryParam(OFFSET_PARAM) Integer offset,
            @QueryParam(COUNT_PARAM) Integer count,
            @QueryParam(EXTENDED_PARAM) @DefaultValue("true") Boolean extended);

    /**
     * @param channelHash хэш каналов
     * @param channelIds  идентификаторы каналов
     * @param baseTime    базовое время
     * @param offset      смещение
     * @param count       количество
     * @return объект {@link TvipApiBasicResponse}
     */
    @GET
    @Path(SHORT_EPG_PATH)
    TvipApiBasicResponse<ShortEpgResult> shortEpgByHash(
            @PathParam(CHANNEL_HASH_PATH_PARAM) String channelHash,
            @QueryParam(CHANNEL_IDS_PARAM) List<Integer> channelIds,
            @QueryParam(BASE_TIME_PARAM) Long baseTime,
            @QueryParam(OFFSET_PARAM) Integer offset,
            @QueryParam(COUNT_PARAM) Integer count,
            @QueryParam(EXTENDED_PARAM) @DefaultValue("true") Boolean extended
    );

}
