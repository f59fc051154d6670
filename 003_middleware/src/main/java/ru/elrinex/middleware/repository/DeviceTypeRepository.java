/*
 * Data access for DeviceType entities, with a lookup by the deviceType string.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.DeviceType;

public interface DeviceTypeRepository extends BaseRepository<DeviceType, Integer> {

    DeviceType findByDeviceType(String deviceType);
}
