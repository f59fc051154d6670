/*
 * Exposes a provider's key pairs to admins under a provider-scoped path: listing them, importing
 * one from an uploaded file, and exporting one as a download. Every endpoint first runs the static
 * access check against the id in the path and only then delegates to ProviderKeyService. The
 * controller keeps no state of its own beyond that service.
 */
package ru.elrinex.middleware.api.admin.controller;

import java.io.IOException;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.http.ResponseEntity;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

import ru.elrinex.middleware.api.admin.resource.signature.ProviderKeyResource;
import ru.elrinex.middleware.dto.DownloadFile;
import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.report.DownloadClientItem;
import ru.elrinex.middleware.security.token.AdminAuthenticationToken;
import ru.elrinex.middleware.services.provider.ProviderKeyService;
import ru.elrinex.middleware.util.ByteArrayResponseEntity;

@RestController
@RequestMapping("/admin/rest/provider/{id}/key")
public class ProviderKeyController implements ProviderKeyResource {

    private final ProviderKeyService providerKeyService;


    @Autowired
    public ProviderKeyController(ProviderKeyService providerKeyService) {
        this.providerKeyService = providerKeyService;
    }

    /**
     * Reads the current Spring Security authentication. Only an active admin holding an
     * AdminAuthenticationToken can pass. A global admin may act on any provider; any other admin
     * only on the provider whose id equals the path id. Every other case, including other token
     * types, throws IllegalArgumentException.
     */
    private static void checkAccess(Integer providerId) {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication instanceof AdminAuthenticationToken) {
            Admin admin = (Admin) authentication.getPrincipal();
            if (admin.isActive()) {
                if (admin.isGlobal())
                    return;
                if (admin.getProvider().getId().equals(providerId))
                    return;
            }
        }
        throw new IllegalArgumentException("Not allowed for");
    }

    @GetMapping
    @ResponseBody
    public List<DownloadClientItem> list(@PathVariable("id") Integer providerId) {
        checkAccess(providerId);
        return providerKeyService.list(providerId);
    }

    @PostMapping(path = "/import", consumes = { "multipart/form-data" })
    public ResponseEntity<?> importKeyPair(@RequestParam("file") MultipartFile file, @PathVariable("id") Integer providerId) throws IOException {
        checkAccess(providerId);
        // The whole upload is read into memory as a byte array and handed to the service with the
        // provider id.
        providerKeyService.importKeyPair(providerId, file.getBytes());
        return ResponseEntity.ok().build();
    }

    @GetMapping(value = "/export/{key_id}")
    @ResponseBody
    public ResponseEntity<ByteArrayResource> exportKeyPair(
            @PathVariable("id") Integer providerId,
            @PathVariable("key_id") Integer id) {
        checkAccess(providerId);
        // The key is looked up by both provider id and key id. The returned DownloadFile is
        // wrapped into a byte-array response by ByteArrayResponseEntity.
        DownloadFile data = providerKeyService.exportKeyPair(providerId, id);
        return ByteArrayResponseEntity.ok(data);
    }

}
