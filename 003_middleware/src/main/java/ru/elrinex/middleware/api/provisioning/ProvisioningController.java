/*
 * Serves the provisioning XML at a fixed path. It asks RemoteDeviceService for the current device
 * and ProvisioningService for the XML, passing the request's root URL. The XML is returned as
 * UTF-8 application/xml, or the response is 404 when the service gives null.
 */
package ru.elrinex.middleware.api.provisioning;

import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.repository.ProviderRepository;
import ru.elrinex.middleware.services.device.RemoteDeviceService;
import ru.elrinex.middleware.services.provisioning.ProvisioningService;
import ru.elrinex.spring.UrlUtils;

/**
 * The provisioning XML of the calling set-top box (authenticated by ProvisioningApiAuthFilter), or of
 * the request's provider when the box sends no device id; 404 when there is no scheme.
 */
@RestController
public class ProvisioningController {

    public static final String PATH = "/prov/tvip_provision.xml";

    private final RemoteDeviceService remoteDeviceService;
    private final ProvisioningService provisioningService;
    private final ProviderRepository providerRepository;

    public ProvisioningController(RemoteDeviceService remoteDeviceService, ProvisioningService provisioningService,
                                  ProviderRepository providerRepository) {
        this.remoteDeviceService = remoteDeviceService;
        this.provisioningService = provisioningService;
        this.providerRepository = providerRepository;
    }

    @GetMapping(PATH)
    @Transactional
    public ResponseEntity<String> getProvisioning(HttpServletRequest request) {
        Device device = remoteDeviceService.getCurrentDevice();
        // The root URL is taken from the incoming request and passed to generation in both
        // branches.
        String rootUrl = UrlUtils.getRootUrl(request);
        // With no current device, the provider id of the current device connection selects the
        // Provider, and the XML is generated for that provider instead.
        String xml = device != null ? provisioningService.generateProvisioning(device, rootUrl)
                : provisioningService.generateProvisioning(providerRepository.findOne(remoteDeviceService.getDeviceConnection().getProviderId()), rootUrl);
        // A null result, meaning no scheme for the device or provider, answers 404 instead of an
        // empty body.
        if (xml == null) {
            return ResponseEntity.notFound().build();
        }
        // The charset is set explicitly, so the content type reads application/xml;charset=UTF-8.
        return ResponseEntity.ok().contentType(new MediaType(MediaType.APPLICATION_XML, StandardCharsets.UTF_8)).body(xml);
    }
}
