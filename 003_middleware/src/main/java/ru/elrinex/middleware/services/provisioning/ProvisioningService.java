package ru.elrinex.middleware.services.provisioning;

import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Provider;

/**
 * Генератор provisioning.xml
 */
public interface ProvisioningService {

	/**
	 * Генератор provisioning.xml
	 * @param device STB
	 * @param rootUrl root URL of the server, for the image links
	 * @return XML схему
	 */
	String generateProvisioning(Device device, String rootUrl);
	
	/**
	 * Builds the same XML from a provider without a device; null is allowed.
	 */
	String generateProvisioning(Provider provider, String rootUrl);
}
