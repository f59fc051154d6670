/*
 * Builds the provisioning XML for a device or a provider from the most specific scheme it can
 * find: first the device's own, then its device type's, then its provider's. The chosen scheme and
 * the root URL are wrapped in a ProvisioningSchemeAdapter and serialized by XmlProcessor. When the
 * configuration enables provisioning signatures, the provider's public key is embedded and the
 * resulting XML is signed for that provider. Null is returned when no level supplies a scheme.
 */
package ru.elrinex.middleware.services.provisioning;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.services.provisioning.schema.ProvisioningSchemeAdapter;
import ru.elrinex.middleware.services.provisioning.schema.SecureProvision;
import ru.elrinex.middleware.util.XmlProcessor;

@Service
@Transactional
public class ProvisioningServiceImpl implements ProvisioningService {

    private final ConfigurationService configurationService;
    private final SignatureService signatureService;
    private final XmlProcessor xmlProcessor;

    @Autowired
    public ProvisioningServiceImpl(ConfigurationService configurationService, SignatureService signatureService, XmlProcessor xmlProcessor) {
        this.configurationService = configurationService;
        this.signatureService = signatureService;
        this.xmlProcessor = xmlProcessor;
    }

    @Override
    public String generateProvisioning(Device device, String rootUrl) {
        // Собственная provisioningScheme устройства
        final ProvisioningScheme deviceProvisioningScheme = device.getProvisioningScheme();
        // A device-level scheme wins even when the type or provider also has one; the device's
        // provider is still passed along, so signing uses the provider's key.
        if (deviceProvisioningScheme != null) {
            return createProvisioning(deviceProvisioningScheme, rootUrl, device.getProvider());
        } else {
            final DeviceType deviceType = device.getDeviceType();
            // Собственная provisioningScheme типа устройства
            final ProvisioningScheme deviceTypeProvisioningScheme = deviceType.getProvisioningScheme();
            // When neither the device nor its type has a scheme, the call falls through to the
            // provider overload, which returns null if the provider or its scheme is missing.
            if (deviceTypeProvisioningScheme != null) {
                return createProvisioning(deviceTypeProvisioningScheme, rootUrl, device.getProvider());
            } else {
                // Собственная provisioningScheme провайдера
                return generateProvisioning(device.getProvider(), rootUrl);
            }
        }
    }


    @Override
    public String generateProvisioning(Provider provider, String rootUrl) {
        // A null provider is treated like a provider without a scheme, so the caller gets null
        // instead of an exception.
        final ProvisioningScheme provisioningScheme = provider == null ? null : provider.getProvisioningScheme();
        if (provisioningScheme == null) {
            return null;
        }
        return createProvisioning(provisioningScheme, rootUrl, provider);
    }

    private String createProvisioning(ProvisioningScheme provisioningScheme, String rootUrl, Provider provider) {
        final ProvisioningSchemeAdapter provisioningSchemeAdapter = new ProvisioningSchemeAdapter(provisioningScheme, rootUrl);
        // Если настроено, добавляем механизм сигнатуры публичного ключа
        if (configurationService.isProvisioningSignatureEnabled()) {
            // The key has to be set before serialization, because the secure_provision element is
            // read from the adapter while marshalling; the signature is then computed over XML
            // that already contains that key.
            provisioningSchemeAdapter.setSecureProvision(new SecureProvision(signatureService.getPublicKey(provider)));
            final String xml = xmlProcessor.objectToXML(provisioningSchemeAdapter, ProvisioningSchemeAdapter.class);
            return signatureService.addSignature(provider, xml);
        }
        // Without signing, secureProvision stays null, so the same adapter is serialized with no
        // secure_provision element.
        return xmlProcessor.objectToXML(provisioningSchemeAdapter, ProvisioningSchemeAdapter.class);
    }
}
