/*
 * Handles commands that devices send, and records per-device channel viewing sessions from
 * "channel_view_stat" messages. process routes on the command string. processChannelViewStat reads
 * the message arguments into a DeviceStatChannel, using keys derived from the Field constants. It
 * then either opens a session record or closes an existing one through
 * DeviceStatChannelRepository. On each open and close it also moves the channel's viewer count
 * through ChannelViewStatsService, so counts stay paired with saved open sessions.
 */
package ru.elrinex.middleware.services.command;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.math.NumberUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.api.tvipapi.dto.input.IncomingMessageDto;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceStatChannel;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.repository.DeviceStatChannelRepository;
import ru.elrinex.middleware.services.viewstat.ChannelViewStatsService;

@Service
public class IncomingMessageService {
    private static Logger logger = LogManager.getLogger();

    private final DeviceStatChannelRepository deviceStatChannelRepository;
    private final ChannelRepository channelRepository;
    private final ChannelViewStatsService channelViewStatsService;

    /**
     * Each constant's lowercase name is the key read from the message args, for example
     * CONTENT_END is read from "content_end".
     */
    enum Field {
        // общие поля
        CHANNEL_ID,

        // "channel_view_stat"
        CONTENT_BEGIN,
        CONTENT_END,
        SESSION_BEGIN,
        SESSION_END,
        FRAMES_AUDIO_DECODED,
        FRAMES_AUDIO_DROPPED,
        FRAMES_VIDEO_DECODED,
        FRAMES_VIDEO_DROPPED,
        MPTS_DISCONT_COUNT
    }

    @Autowired
    public IncomingMessageService(ChannelRepository channelRepository,
                                  DeviceStatChannelRepository deviceStatChannelRepository,
                                  ChannelViewStatsService channelViewStatsService) {
        this.channelRepository = channelRepository;
        this.deviceStatChannelRepository = deviceStatChannelRepository;
        this.channelViewStatsService = channelViewStatsService;
    }

    public void process(Device device, IncomingMessageDto message) {
        // A switch on a String throws NullPointerException if the command is null.
        // "channel_quality_stat" is accepted but ignored, and any other command is only logged.
        switch (message.getCommand()) {
            case "channel_view_stat":
                processChannelViewStat(device, message);
                break;
            case "channel_quality_stat":
                break;
            default:
                logger.warn("Unknown command \"" + message.getCommand() + "\"received from " + device);
                break;
        }
    }

    private void processChannelViewStat(Device device, IncomingMessageDto message) {
        Map<String, String> args = message.getArgs();
        DeviceStatChannel deviceStatChannel = new DeviceStatChannel(device);
        // Marks when the report was received. A closing update sets the save time again on the
        // stored record.
        deviceStatChannel.setSaveTime(new Date());

        // Stays null when "channel_id" is absent or not numeric.
        Integer channelId = null;
        for (Field field : Field.values()) {
            switch (field) {
                case CHANNEL_ID:
                    channelId = getIntegerValue(field, args);
                    break;
                case CONTENT_BEGIN:
                    deviceStatChannel.setDateStart(getDateValue(field, args));
                    break;
                case CONTENT_END:
                    deviceStatChannel.setDateEnd(getDateValue(field, args));
                    break;
                case SESSION_BEGIN:
                    deviceStatChannel.setSessionStart(getDateValue(field, args));
                    break;
                case SESSION_END:
                    deviceStatChannel.setSessionEnd(getDateValue(field, args));
                    break;
                case FRAMES_AUDIO_DECODED:
                    deviceStatChannel.setAudioFrames(getIntegerValue(field, args));
                    break;
                case FRAMES_AUDIO_DROPPED:
                    deviceStatChannel.setLostAudioFrames(getIntegerValue(field, args));
                    break;
                case FRAMES_VIDEO_DECODED:
                    deviceStatChannel.setVideoFrames(getIntegerValue(field, args));
                    break;
                case FRAMES_VIDEO_DROPPED:
                    deviceStatChannel.setLostVideoFrames(getIntegerValue(field, args));
                    break;
                case MPTS_DISCONT_COUNT:
                    deviceStatChannel.setDemuxDiscontinuity(getIntegerValue(field, args));
                    break;
                default:
                    break;
            }
        }
        // Stats for a channel that is not in the repository are dropped without saving anything.
        Channel channel = channelRepository.findOne(channelId);
        if (channel == null) {
            logger.warn("Send stat for unknown channel {} for {}", channelId, device);
            return;
        }
        deviceStatChannel.setChannel(channel);
        Date contentStartDate = deviceStatChannel.getDateStart();
        Date contentEndDate = deviceStatChannel.getDateEnd();
        Date sessionStartDate = deviceStatChannel.getSessionStart();
        Date sessionEndDate = deviceStatChannel.getSessionEnd();
        // At least one start date is required. Only sessionStart is used later to find the session
        // when it is closed.
        if (sessionStartDate == null && contentStartDate == null) {
            logger.warn("Ignore stat for channel {} due to start dates are not specified by {}.", channelId, device);
            return;
        }
        // A missing session end means this message opens a session.
        if (sessionEndDate == null) {
            // Поиск незакрытых сессий просмотра на устройстве.
            // Незакрытые сессии других каналов удаляются, текущая сохраняется как новая сессия.
            List<DeviceStatChannel> existingDeviceStatChannels = deviceStatChannelRepository
                    .findAllByDeviceAndSessionEndIsNull(device);
            // Open sessions on other channels are deleted and their viewer counts decremented,
            // while open sessions on the same channel are kept. For example, if channel 5 is open
            // and channel 7 arrives, the channel 5 record is deleted and 5 is decremented. Then 7
            // is saved and incremented. Both branches save the new record and increment its
            // channel.
            if (!existingDeviceStatChannels.isEmpty()) {
                for (DeviceStatChannel existingDeviceStatChannel : existingDeviceStatChannels) {
                    if (!channelId.equals(existingDeviceStatChannel.getChannel().getId())) {
                        logger.warn("Non closed session still exists and will be deleted.");
                        deviceStatChannelRepository.delete(existingDeviceStatChannel.getId());
                        channelViewStatsService.decrementChannelViewers(existingDeviceStatChannel.getChannel().getId());
                    }
                }
                deviceStatChannelRepository.save(deviceStatChannel);
                channelViewStatsService.incrementChannelViewers(channelId);
            } else {
                deviceStatChannelRepository.save(deviceStatChannel);
                channelViewStatsService.incrementChannelViewers(channelId);
            }
        } else {
            // Найти сессию просмотра на устройстве.
            // Если не закрытая найдена, то закрыть сессию.
            DeviceStatChannel existingDeviceStatChannel = deviceStatChannelRepository
                    .findByDeviceAndChannelAndSessionStart(device, channel, sessionStartDate);
            if (existingDeviceStatChannel != null) {
                Date existingSessionEndDate = existingDeviceStatChannel.getSessionEnd();
                // Only an open record is closed. Its start dates stay as stored, while the end
                // dates and all frame and discontinuity counters are taken from the closing
                // message. The viewer count falls by one, matching the increment made when it
                // opened.
                if (existingSessionEndDate == null) {
                    existingDeviceStatChannel.setDateEnd(contentEndDate);
                    existingDeviceStatChannel.setSessionEnd(sessionEndDate);
                    existingDeviceStatChannel.setAudioFrames(deviceStatChannel.getAudioFrames());
                    existingDeviceStatChannel.setLostAudioFrames(deviceStatChannel.getLostAudioFrames());
                    existingDeviceStatChannel.setVideoFrames(deviceStatChannel.getVideoFrames());
                    existingDeviceStatChannel.setLostVideoFrames(deviceStatChannel.getLostVideoFrames());
                    existingDeviceStatChannel.setDemuxDiscontinuity(deviceStatChannel.getDemuxDiscontinuity());
                    existingDeviceStatChannel.setSaveTime(new Date());
                    deviceStatChannelRepository.save(existingDeviceStatChannel);
                    channelViewStatsService.decrementChannelViewers(channelId);
                } else {
                    // A repeated close changes nothing and does not decrement again.
                    logger.warn("Channel view stat already recorded and closed for {} started at {} and stopped {}",
                            channel, contentStartDate, existingSessionEndDate);
                }
            } else {
                List<DeviceStatChannel> nonClosedDeviceStatChannels = deviceStatChannelRepository
                        .findAllByDeviceAndSessionEndIsNull(device);
                // With no open sessions on the device, the already-closed record is saved as it
                // is. Viewers are not counted, because this record was never incremented. If other
                // sessions are still open, the message is only logged and discarded.
                if (nonClosedDeviceStatChannels.isEmpty()) {
                    logger.warn("Not found channel view stat of {} on {} started at {}. Saving...", channel, device,
                            sessionStartDate);
                    deviceStatChannelRepository.save(deviceStatChannel);
                } else {
                    logger.error("Non closed sessions found - {}.", nonClosedDeviceStatChannels);
                }
            }
        }
    }


    private Integer getIntegerValue(Field field, Map<String, String> args) {
        String value = args.get(field.name().toLowerCase());
        // A missing key gives a null value, which isParsable rejects, so the method returns null
        // instead of throwing.
        if (NumberUtils.isParsable(value)) {
            return Integer.parseInt(value);
        } else {
            return null;
        }
    }

    private Date getDateValue(Field field, Map<String, String> args) {
        String value = args.get(field.name().toLowerCase());
        if (NumberUtils.isParsable(value)) {
            // The device sends seconds, so the value is scaled to milliseconds. For example,
            // "1500000000" becomes 1500000000000 ms for the Date.
            Long timestamp = Long.parseLong(value) * 1000; // из seconds в Unix time (millisecond)
            return new Date(timestamp);
        } else {
            return null;
        }
    }

}
