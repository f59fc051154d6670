/*
 * Repository for DeviceUpdateTypeItem entities keyed by Integer, using only inherited
 * BaseRepository operations.
 */
package ru.elrinex.middleware.repository.provisioning;

import ru.elrinex.middleware.model.provisioning.DeviceUpdateTypeItem;
import ru.elrinex.middleware.repository.BaseRepository;

public interface DeviceUpdateTypeItemRepository extends BaseRepository<DeviceUpdateTypeItem, Integer> {
}
