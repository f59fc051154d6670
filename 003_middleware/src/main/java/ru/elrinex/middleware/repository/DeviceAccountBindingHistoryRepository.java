/*
 * Spring Data repository for device-to-account binding history rows.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceAccountBindingHistory;

public interface DeviceAccountBindingHistoryRepository extends BaseRepository<DeviceAccountBindingHistory, Integer> {

    /**
     * Returns the device's open binding (stop not set), or null; more than one open row makes it
     * throw.
     */
    DeviceAccountBindingHistory findByDeviceAndStopIsNull(Device device);
}
