/*
 * Spring Data repository for DeviceSubscription, using only the inherited methods.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.DeviceSubscription;

public interface DeviceSubscriptionRepository extends BaseRepository<DeviceSubscription, Integer> {
}
