/*
 * Spring Data repository for per-day device online statistics.
 */
package ru.elrinex.middleware.repository;

import java.util.Date;

import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceStatOnline;

public interface DeviceStatOnlineRepository extends BaseRepository<DeviceStatOnline, Integer> {

    /**
     * findFirst returns one row even when several share the date, instead of throwing.
     */
    DeviceStatOnline findFirstByDeviceAndDateEquals(Device device, Date date);
}
