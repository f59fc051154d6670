/*
 * Data access for DeviceTag entities by Integer id, through BaseRepository's inherited methods
 * only.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.DeviceTag;

public interface DeviceTagRepository extends BaseRepository<DeviceTag, Integer> {
}
