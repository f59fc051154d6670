/*
 * Repository for DeviceUpdateType entities with Integer ids; all operations come from
 * BaseRepository.
 */
package ru.elrinex.middleware.repository.provisioning;

import ru.elrinex.middleware.model.provisioning.DeviceUpdateType;
import ru.elrinex.middleware.repository.BaseRepository;

public interface DeviceUpdateTypeRepository extends BaseRepository<DeviceUpdateType, Integer> {
}
