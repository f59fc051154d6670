/*
 * Produces a provisioning string for either a single device or a provider.
 */
package ru.elrinex.middleware.services;

import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Provider;

public interface ProvisioningService {
    String generateProvisioning(Device device);
    String generateProvisioning(Provider provider);
}
