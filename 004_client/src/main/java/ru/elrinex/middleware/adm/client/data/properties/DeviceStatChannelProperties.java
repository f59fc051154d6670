/*
 * Binds one channel-viewing statistics row: its device and channel, two date ranges (dateStart to
 * dateEnd and sessionStart to sessionEnd), the frame and loss counters, the demux and netsol
 * counters, and the save time.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.sencha.gxt.core.client.ValueProvider;

import java.util.Date;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceStatChannel;

/**
 * Property access for channel statistics rows keyed by Integer ids.
 */
public interface DeviceStatChannelProperties extends ImprovedPropertyAccess<DeviceStatChannel, Integer> {
    ValueProvider<DeviceStatChannel, Device> device();
    ValueProvider<DeviceStatChannel, Channel> channel();
    ValueProvider<DeviceStatChannel, Date> dateStart();
    ValueProvider<DeviceStatChannel, Date> dateEnd();
    ValueProvider<DeviceStatChannel, Date> sessionStart();
    ValueProvider<DeviceStatChannel, Date> sessionEnd();
    /**
     * The counters are boxed Integers, so any ratio built from them must guard against null or
     * zero. For example, lostVideoFrames over videoFrames fails when videoFrames is null or 0.
     */
    ValueProvider<DeviceStatChannel, Integer> videoFrames();
    ValueProvider<DeviceStatChannel, Integer> lostVideoFrames();
    ValueProvider<DeviceStatChannel, Integer> audioFrames();
    ValueProvider<DeviceStatChannel, Integer> lostAudioFrames();
    ValueProvider<DeviceStatChannel, Integer> demuxDiscontinuity();
    ValueProvider<DeviceStatChannel, Integer> demuxCorrupted();
    ValueProvider<DeviceStatChannel, Integer> netsolDrops();
    ValueProvider<DeviceStatChannel, Date> saveTime();
}
