package ru.elrinex.middleware.api.provisioning;

import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.services.device.RemoteDeviceService;
import ru.elrinex.middleware.services.provisioning.ProvisioningService;
import ru.elrinex.spring.UrlUtils;

/**
 * The provisioning XML of the calling set-top box (authenticated by ProvisioningApiAuthFilter);
 * 404 when neither the device, its type nor its provider has a scheme.
 */
@RestController
public class ProvisioningController {

    public static final String PATH = "/prov/tvip_provision.xml";

    private final RemoteDeviceService remoteDeviceService;
    private final ProvisioningService provisioningService;

    public ProvisioningController(RemoteDeviceService remoteDeviceService, ProvisioningService provisioningService) {
        this.remoteDeviceService = remoteDeviceService;
        this.provisioningService = provisioningService;
    }

    @GetMapping(PATH)
    @Transactional
    public ResponseEntity<String> getProvisioning(HttpServletRequest request) {
        String xml = provisioningService.generateProvisioning(remoteDeviceService.getCurrentDevice(), UrlUtils.getRootUrl(request));
        if (xml == null) {
            return ResponseEntity.notFound().build();
        }
        return ResponseEntity.ok().contentType(new MediaType(MediaType.APPLICATION_XML, StandardCharsets.UTF_8)).body(xml);
    }
}
