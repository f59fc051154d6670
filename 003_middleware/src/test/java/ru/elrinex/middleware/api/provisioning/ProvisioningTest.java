/*
 * Tests the provisioning endpoint, which picks the provider from the Host header matched against a
 * domain known to the resolver. providerWithScheme stores a provider with a scheme and a domain,
 * then reloads the resolver. One test imports an RSA key pair as a zip, turns on provisioning
 * signatures, and checks that the XML before the signature marker verifies with SHA256withRSA
 * against the public key it advertises. The others cover a request with no device headers, an IPv6
 * client address with only an IPv4 network configured, and security enabled with no password set.
 */
package ru.elrinex.middleware.api.provisioning;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.transaction.support.TransactionTemplate;

import ru.elrinex.middleware.IntegrationTest;
import ru.elrinex.middleware.model.ConfigItem;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderDomain;
import ru.elrinex.middleware.model.ProviderNetwork;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;
import ru.elrinex.middleware.repository.ConfigItemRepository;
import ru.elrinex.middleware.services.provider.ProviderKeyService;
import ru.elrinex.middleware.services.provider.ProviderResolverService;
import ru.elrinex.middleware.util.ZipUtil;

class ProvisioningTest extends IntegrationTest {

    /**
     * Marker between the signed XML and its signature; everything before it is the signed text,
     * and the Base64 signature follows it.
     */
    private static final String SIGNATURE_COMMENT = "<!--SIGNATURE:BASE_64_SIGNATURE-->";

    @Autowired
    private TestRestTemplate rest;
    @PersistenceContext
    private EntityManager entityManager;
    @Autowired
    private TransactionTemplate transactionTemplate;
    @Autowired
    private ConfigItemRepository configItemRepository;
    @Autowired
    private ProviderKeyService providerKeyService;
    @Autowired
    private ProviderResolverService providerResolverService;

    @Test
    void deviceGetsItsProvisioningSignedWithTheImportedProviderKey() throws Exception {
        String id = UUID.randomUUID().toString().substring(0, 8);
        String domain = "prov-" + id + ".example";
        Provider provider = providerWithScheme(id);
        transactionTemplate.executeWithoutResult(status -> {
            Device device = new Device();
            device.setUniqueId("prov-dev-" + id);
            device.setAuthkey("token-" + id);
            device.setProvider(provider);
            entityManager.persist(device);
        });

        // A fresh 1024-bit RSA pair for each run; the test later verifies with its public half.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keyPair = generator.generateKeyPair();
        Map<String, byte[]> files = new HashMap<>();
        // The private key goes in as PKCS#8 bytes and the public key as X.509 bytes, under the
        // entry names ProviderKeyService defines.
        files.put(ProviderKeyService.PRIVATE_KEY, keyPair.getPrivate().getEncoded());
        files.put(ProviderKeyService.PUBLIC_KEY, keyPair.getPublic().getEncoded());
        providerKeyService.importKeyPair(provider.getId(), ZipUtil.zip(files));
        ConfigItem signature = configItemRepository.findByName("enable_provisioning_signature");
        // An existing setting is updated in place rather than added a second time; either way
        // signing is switched on.
        configItemRepository.save(signature == null ? new ConfigItem("enable_provisioning_signature", "1") : withValue(signature, "1"));

        HttpHeaders headers = new HttpHeaders();
        // Host selects the provider by its domain; device-uid and auth-token identify the device
        // just stored.
        headers.set(HttpHeaders.HOST, domain);
        headers.set("device-uid", "prov-dev-" + id);
        headers.set("auth-token", "token-" + id);
        ResponseEntity<String> response = rest.exchange(ProvisioningController.PATH, HttpMethod.GET, new HttpEntity<>(headers), String.class);

        assertEquals(HttpStatus.OK, response.getStatusCode(), response.getBody());
        String body = response.getBody();
        // If the marker is missing, indexOf gives -1 and substring throws, failing the test.
        int mark = body.indexOf(SIGNATURE_COMMENT);
        String xml = body.substring(0, mark);
        // The XML must advertise the public key as standard Base64 of its X.509 encoding.
        String publicKey = Base64.getEncoder().encodeToString(keyPair.getPublic().getEncoded());
        assertTrue(xml.contains("<operator name=\"Operator " + id + "\"/>"), xml);
        assertTrue(xml.contains("public_key=\"" + publicKey + "\""), xml);

        Signature verifier = Signature.getInstance("SHA256withRSA");
        // The verifying key is rebuilt from the Base64 text, so the key the XML publishes is what
        // gets checked.
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.getDecoder().decode(publicKey))));
        // The signature covers the exact UTF-8 bytes before the marker, whitespace included.
        verifier.update(xml.getBytes(StandardCharsets.UTF_8));
        // The signature is the first line after the marker, with surrounding whitespace trimmed
        // off.
        String signatureText = body.substring(mark + SIGNATURE_COMMENT.length()).trim().split("\n")[0];
        assertTrue(verifier.verify(Base64.getDecoder().decode(signatureText)));
    }

    @Test
    void boxWithoutADeviceIdGetsItsProvidersProvisioning() {
        String id = UUID.randomUUID().toString().substring(0, 8);
        // No device headers are sent, so the provider is found by the Host domain alone.
        providerWithScheme(id);
        HttpHeaders headers = new HttpHeaders();
        headers.set(HttpHeaders.HOST, "prov-" + id + ".example");
        ResponseEntity<String> response = rest.exchange(ProvisioningController.PATH, HttpMethod.GET, new HttpEntity<>(headers), String.class);
        assertEquals(HttpStatus.OK, response.getStatusCode(), response.getBody());
        assertTrue(response.getBody().contains("<operator name=\"Operator " + id + "\"/>"), response.getBody());
    }

    @Test
    void boxBehindAnIpv6AddressGetsItsProvidersProvisioning() {
        String id = UUID.randomUUID().toString().substring(0, 8);
        Provider provider = providerWithScheme(id);
        transactionTemplate.executeWithoutResult(status -> {
            ProviderNetwork network = new ProviderNetwork();
            // Only an IPv4 network is stored, so the IPv6 X-Real-IP cannot match it; the request
            // must still succeed through the domain.
            network.setNetwork("10.0.0.0/8");
            network.setProvider(entityManager.find(Provider.class, provider.getId()));
            entityManager.persist(network);
        });
        // Reloaded after the commit, so the resolver also sees the new network.
        providerResolverService.reload();
        HttpHeaders headers = new HttpHeaders();
        headers.set(HttpHeaders.HOST, "prov-" + id + ".example");
        headers.set("X-Real-IP", "2001:db8::1");
        ResponseEntity<String> response = rest.exchange(ProvisioningController.PATH, HttpMethod.GET, new HttpEntity<>(headers), String.class);
        assertEquals(HttpStatus.OK, response.getStatusCode(), response.getBody());
    }

    @Test
    void securityWithoutAPasswordGivesNoPasswordElement() {
        String id = UUID.randomUUID().toString().substring(0, 8);
        Provider provider = providerWithScheme(id);
        // The scheme is changed on a managed entity inside the transaction, so the change is
        // written at commit with no explicit save.
        transactionTemplate.executeWithoutResult(status ->
                entityManager.find(Provider.class, provider.getId()).getProvisioningScheme().setSecurityEnabled(true));
        HttpHeaders headers = new HttpHeaders();
        headers.set(HttpHeaders.HOST, "prov-" + id + ".example");
        ResponseEntity<String> response = rest.exchange(ProvisioningController.PATH, HttpMethod.GET, new HttpEntity<>(headers), String.class);
        assertEquals(HttpStatus.OK, response.getStatusCode(), response.getBody());
        // With security on but no password set, the output must have no password element at all.
        assertFalse(response.getBody().contains("<password"), response.getBody());
    }

    /** An enabled provider with a provisioning scheme and the domain prov-ID.example, known to the resolver. */
    private Provider providerWithScheme(String id) {
        // The scheme is persisted before the provider that refers to it, and the domain after it,
        // all in one transaction.
        Provider provider = transactionTemplate.execute(status -> {
            ProvisioningScheme scheme = new ProvisioningScheme();
            scheme.setOperatorName("Operator " + id);
            entityManager.persist(scheme);
            Provider p = new Provider();
            p.setProviderName("prov-" + id);
            p.setEnabled(true);
            p.setProvisioningScheme(scheme);
            entityManager.persist(p);
            ProviderDomain providerDomain = new ProviderDomain();
            providerDomain.setDomain("prov-" + id + ".example");
            providerDomain.setProvider(p);
            entityManager.persist(providerDomain);
            return p;
        });
        // Reloaded only after the transaction commits, so the resolver knows the new domain before
        // the test sends a request.
        providerResolverService.reload();
        return provider;
    }

    /**
     * Sets the value and returns the same instance, so it can be used inline inside save.
     */
    private static ConfigItem withValue(ConfigItem configItem, String value) {
        configItem.setValue(value);
        return configItem;
    }
}
