/*
 * Helper conversions for channel mapping, each tagged with a MapStruct @Named qualifier so a
 * mapping can select it by the string constant. A channel's CAS config becomes its id or the
 * configured default, and its DVR server yields a timeshift URL and depth, both null when the
 * channel has no DVR server. The injected configuration service is used only for the default CAS
 * config id.
 */
package ru.elrinex.middleware.api.tvipapi.mapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.mapstruct.Named;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.tvipapi.dto.MediaDto;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.CasConfig;
import ru.elrinex.middleware.model.Channel;

@Component
public class TvCustomMapper {
    private static final Logger logger = LogManager.getLogger();

    public static final String CHANNEL_CAS_CONFIG_OR_DEFAULT = "CHANNEL_CAS_CONFIG_OR_DEFAULT";
    public static final String CHANNEL_TIME_SHIFT_URL = "CHANNEL_TIME_SHIFT_URL";
    public static final String CHANNEL_TIME_SHIFT_DEPTH = "CHANNEL_TIME_SHIFT_DEPTH";

    private ConfigurationService configurationService;

    @Autowired
    public TvCustomMapper(ConfigurationService configurationService) {
        this.configurationService = configurationService;
    }

    /**
     * Returns the channel's own CAS config id, e.g. 5 for a config whose id is 5; a null config
     * falls back to the default id from the configuration service.
     */
    @Named(CHANNEL_CAS_CONFIG_OR_DEFAULT)
    Integer casConfigForChannel(CasConfig channelCasConfig) {
        if (channelCasConfig != null) {
            return channelCasConfig.getId();
        }
        return configurationService.getDefaultCasConfigId();
    }

    /**
     * Needs a non-null channel; with no DVR server the URL is null, otherwise the DVR server
     * builds it from the channel.
     */
    @Named(CHANNEL_TIME_SHIFT_URL)
    String channelTimeShiftUrl(Channel channel){
        if (channel.getDvrServer() == null){
            return null;
        }else {
            return channel.getDvrServer().getTimeshiftUrl(channel);
        }
    }

    /**
     * No DVR server gives null even if the channel has its own depth.
     */
    @Named(CHANNEL_TIME_SHIFT_DEPTH)
    Integer channelTimeShiftDepth(Channel channel){
        if (channel.getDvrServer() == null){
            return null;
        }else {
            // Channel depth wins; otherwise the DVR server default applies
            Integer timeShiftDepth = channel.getTimeShiftDepth();
            if (timeShiftDepth==null) {
                // A channel depth of 7200 returns 7200; a null depth takes the DVR server's
                // default seconds, which may itself be null.
                timeShiftDepth = channel.getDvrServer().getDefaultTimeShiftDepthSeconds();
            }
            return timeShiftDepth;
        }
    }

    MediaDto mediaFromAspectRatio(String aspectRatio) {
        return new MediaDto(aspectRatio);
    }

    /**
     * Collects ids in list order, e.g. channels with ids 3 and 8 give [3, 8]; the list and each
     * element must be non-null.
     */
    List<Integer> channelIdsFromChannel(List<Channel> channels) {
        List<Integer> ret = new ArrayList<>();
        channels.forEach(channel->ret.add(channel.getId()));
        return ret;
    }
}
