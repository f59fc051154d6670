/*
 * Builds a snapshot of this platform and POSTs it to the update server on a cron schedule. The
 * snapshot holds the version, every provider found in the domain and network indexes with their
 * device counts, a lasting unique id, the current token and the poll interval, sent as encrypted,
 * Base64-encoded JSON. A 200 reply is read as JSON, and its token and version are stored in
 * ConfigurationService, so the next snapshot carries that token. Any other reply only logs the
 * body. createPayload also writes the platform id into the configuration the first time it finds
 * none, and every later call reuses it.
 */
package ru.elrinex.middleware.services;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.primitives.Bytes;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.util.DigestUtils;

import ru.elrinex.middleware.api.admin.dto.ProviderDto;
import ru.elrinex.middleware.api.admin.dto.SystemInfoDto;
import ru.elrinex.middleware.api.admin.response.SuccessResponse;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.services.provider.ProviderResolverService;
import ru.elrinex.middleware.util.DateProvider;
import ru.elrinex.middleware.util.encryption.EncryptionUtils;

import java.security.SecureRandom;

/**
 * Service for update system
 * 
 *
 */
@Service
public class UpdateControlService {
    private final static Logger logger = LogManager.getLogger();
    private final boolean HTTPS_ENABLED = false;
    private final String SERVER_URL = "mw.update.example";
    private final String PLATFORM_NAME = "TMS";

    /**
     * The update server address; tms.update.url points it elsewhere, e.g. at this machine.
     */
    @Value("${tms.update.url:http://mw.update.example/updates.json}")
    private String URL_FORMAT;

    /**
     * Key and vector the scheduled check uses to encrypt the payload; the two-argument checkUpdate
     * lets a caller supply others.
     */
    @Value("${tms.update.key:}")
    private String updateKey;

    @Value("${tms.update.vector:}")
    private String updateVector;

    private final ConfigurationService configurationService;
    private final DateProvider dateProvider;
    private final ProviderResolverService providerResolverService;
    private final DeviceRepository deviceRepository;
    /**
     * Shared source of the random bytes mixed into a new platform id.
     */
    private final SecureRandom secureRandom = new SecureRandom();

    @Autowired
    public UpdateControlService(ConfigurationService configurationService, DateProvider dateProvider,
            DeviceRepository deviceRepository, ProviderResolverService providerResolverService) {
        this.configurationService = configurationService;
        this.dateProvider = dateProvider;
        this.providerResolverService = providerResolverService;
        this.deviceRepository = deviceRepository;
        this.secureRandom.generateSeed(20);
    }

    /**
     * Periodic update check with the key and vector of the settings.
     */
    @Scheduled(cron = "${scheduler.update-check.cron}")
    public void checkUpdate() {
        checkUpdate(updateKey, updateVector);
    }

    /**
     * Yields its result only through side effects on ConfigurationService. An IOException from the
     * exchange or from Jackson is logged and swallowed, so a failed check leaves the stored token
     * and available version as they were.
     */
    public void checkUpdate(String key, String vector) {
        String userAgent = "Vendor" + " " + PLATFORM_NAME + " " + configurationService.getCurrentVersion();
        // A fresh client per check, closed by try-with-resources even when the request fails.
        try (CloseableHttpClient httpClient = HttpClients.custom().setUserAgent(userAgent).build()) {
            HttpPost post = new HttpPost(URL_FORMAT);

            ObjectMapper objectMapper = new ObjectMapper();
            String json = objectMapper.writeValueAsString(createPayload());
            
            // The body is the Base64 text of the encrypted JSON, which is why both headers below
            // declare text/plain.
            ByteArrayEntity entity = new ByteArrayEntity(
                    Base64.getEncoder().encode(EncryptionUtils.encrypt(json, key, vector)));
            
            post.setEntity(entity);
            post.setHeader("Accept", "text/plain");
            post.setHeader("Content-type", "text/plain");

            HttpResponse response = httpClient.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();

            // Read before the status test so that the body of a failing reply can still be logged.
            byte[] body = EntityUtils.toByteArray(response.getEntity());

            if (statusCode == 200) {
                // The reply is parsed as plain JSON; it is not Base64-decoded or decrypted.
                SuccessResponse sucessResponse = objectMapper.readValue(body, SuccessResponse.class);
                configurationService.setCurrentToken(sucessResponse.getToken());
                configurationService.setAvailableVersion(sucessResponse.getCurrentVersion());
            } else {
                logger.warn(StringUtils.toEncodedString(body, Charset.defaultCharset()));
            }
        } catch (IOException e) {
            logger.error(ExceptionUtils.getStackTrace(e));
        }

    }

    /**
     * Groups both provider indexes by provider and asks the device repository for two counts per
     * provider. It may also write the platform id as a side effect, so it is not a pure read.
     */
    public SystemInfoDto createPayload() {
        SystemInfoDto localSystemInfo = new SystemInfoDto();
        
        localSystemInfo.setPlatform("TMS");
        localSystemInfo.setVersion(configurationService.getCurrentVersion());
        localSystemInfo.setToken(""); // Blank token until the current one is set below

        // Each provider lands in the set once, by its equals and hashCode. For example, domains
        // a.com and b.com mapped to P1 and one network mapped to P2 give two entries: P1 with
        // domains [a.com, b.com] and null networks, and P2 with that network and null domains.
        Set<Provider> handledProviders = new HashSet<>();
        Map<Provider, List<String>> indexedNetworks = new HashMap<>();
        Map<Provider, List<String>> indexedDomains = new HashMap<>();

        for (Map.Entry<String, Provider> domainProviderEntry : providerResolverService.getProviderIndexByDomain()
                .entrySet()) {
            Provider providerEntry = domainProviderEntry.getValue();
            handledProviders.add(providerEntry);
            indexedDomains.computeIfAbsent(providerEntry, provider -> new ArrayList<>())
                    .add(domainProviderEntry.getKey());
        }

        for (Map.Entry<String, Provider> networkProviderEntry : providerResolverService.getProviderIndexByNetwork()
                .entrySet()) {
            Provider providerEntry = networkProviderEntry.getValue();
            handledProviders.add(providerEntry);
            indexedNetworks.computeIfAbsent(providerEntry, provider -> new ArrayList<>())
                    .add(networkProviderEntry.getKey());
        }

        List<ProviderDto> providers = new ArrayList<>();
        List<Byte> providerIds = new ArrayList<>();

        // Iterates in HashSet order, so the providers list has no defined order.
        for (Provider provider : handledProviders) {
            ProviderDto p = new ProviderDto();
            Integer providerId = provider.getId();
            p.setId(providerId);
            p.setName(provider.getProviderName());
            p.setNetworks(indexedNetworks.get(provider));
            p.setDomains(indexedDomains.get(provider));
            providers.add(p);
            p.setTotalDeviceCount(
                    deviceRepository.countAllByProvider(provider));
            // A device counts as online when its lastOnline is at or after the moment
            // getNowTimeForTimeslot returns for the device poll interval.
            p.setOnlineDeviceCount(
                    deviceRepository.countByProviderAndLastOnlineGreaterThanEqual(provider,
                            dateProvider.getNowTimeForTimeslot(configurationService
                                    .getDevicePollPeriodInterval().intValue())));
            // byteValue keeps only the low eight bits, so ids 1 and 257 both give 1; these bytes
            // only feed the platform-id hash.
            providerIds.add(providerId.byteValue());
        }

        localSystemInfo.setPlatformProviders(providers);

        // Runs only when no platform id is stored. The provider-id bytes and 20 random bytes are
        // joined by combine, MD5-hashed to hex and saved, so later payloads reuse the same id, and
        // it cannot be rebuilt from the providers alone.
        if (configurationService.getPlatformId().isEmpty()) {
            byte[] seed = new byte[20];
            secureRandom.nextBytes(seed);
            
            String uid = DigestUtils
                    .md5DigestAsHex(ru.elrinex.support.utils.StringUtils.combine(Bytes.toArray(providerIds), seed).getBytes());
            configurationService.setPlatformId(uid);
        }

        // Whatever checkUpdate last stored from a 200 reply.
        localSystemInfo.setToken(configurationService.getCurrentToken());
        localSystemInfo.setUniqueId(configurationService.getPlatformId());
        localSystemInfo.setPollInterval(configurationService.getDevicePollPeriodInterval());

        return localSystemInfo;
    }

}
