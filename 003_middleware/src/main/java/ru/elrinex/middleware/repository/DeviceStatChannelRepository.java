/*
 * Spring Data repository for per-device, per-channel viewing statistic rows, looked up by device,
 * channel and session timestamps.
 */
package ru.elrinex.middleware.repository;

import java.util.Date;
import java.util.List;

import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceStatChannel;

public interface DeviceStatChannelRepository
        extends BaseRepository<DeviceStatChannel, Integer> {

    /**
     * Returns one entity despite its name, so Spring Data throws if several rows match all four
     * values, and returns null if none does.
     */
    DeviceStatChannel findAllByDeviceAndChannelAndDateStartAndSessionStart(Device device,
                                                                           Channel channel,
                                                                           Date start,
                                                                           Date session);

    /**
     * Rows whose sessionEnd is null, meaning the sessions that are still open for the device.
     */
    List<DeviceStatChannel> findAllByDeviceAndSessionEndIsNull(Device device);

    DeviceStatChannel findByDeviceAndChannelAndSessionStart(Device device, Channel channel, Date sessionStart);
}
