package ru.elrinex.middleware.repository;

import java.util.Date;

import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceStatChannel;

public interface DeviceStatChannelRepository
        extends BaseRepository<DeviceStatChannel, Integer> {

    DeviceStatChannel findAllByDeviceAndChannelAndDateStartAndSessionStart(Device device,
                                                                           Channel channel,
                                                                           Date start,
                                                                           Date session);
}
