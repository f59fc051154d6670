/*
 * Data access for ProviderFreeChannel entities. It counts the rows that link a given provider to a
 * given device type.
 */
package ru.elrinex.middleware.repository;

import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderFreeChannel;

public interface ProviderFreeChannelRepository extends BaseRepository<ProviderFreeChannel, Integer> {

    Long countByProviderAndDeviceType(Provider provider, DeviceType deviceType);
}
