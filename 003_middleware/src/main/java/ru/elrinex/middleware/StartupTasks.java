/*
 * Runs the startup work in one fixed order as an ApplicationRunner, after the context is
 * refreshed. The steps run one after another on the startup thread. An exception from any step
 * stops the steps after it, and Spring Boot then fails the application start.
 */
package ru.elrinex.middleware;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.event.CloseVncOnStartup;
import ru.elrinex.middleware.event.cas.NotifyCasServers;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.services.ChannelManagementService;
import ru.elrinex.middleware.services.audit.DwhService;
import ru.elrinex.middleware.util.cache.EntityCacheManager;
import ru.elrinex.middleware.util.cache.EntityInMemoryCacheManager;

/**
 * Runs once the context is up, unless tms.startup.disabled: no device is connected yet and no VNC
 * session open, the in-memory and entity caches are filled, the CAS servers are asked to fetch
 * their state and the DWH partitions are created.
 */
@Component
public class StartupTasks implements ApplicationRunner {

    /**
     * With no argument, LogManager names the logger after this class.
     */
    private static final Logger logger = LogManager.getLogger();

    private final ApplicationConfigProperties applicationConfigProperties;
    private final DeviceRepository deviceRepository;
    private final ApplicationEventPublisher eventPublisher;
    private final EntityInMemoryCacheManager entityInMemoryCacheManager;
    private final ChannelManagementService channelManagementService;
    private final EntityCacheManager entityCacheManager;
    private final DwhService dwhService;

    public StartupTasks(ApplicationConfigProperties applicationConfigProperties, DeviceRepository deviceRepository,
                        ApplicationEventPublisher eventPublisher, EntityInMemoryCacheManager entityInMemoryCacheManager,
                        ChannelManagementService channelManagementService, EntityCacheManager entityCacheManager,
                        DwhService dwhService) {
        this.applicationConfigProperties = applicationConfigProperties;
        this.deviceRepository = deviceRepository;
        this.eventPublisher = eventPublisher;
        this.entityInMemoryCacheManager = entityInMemoryCacheManager;
        this.channelManagementService = channelManagementService;
        this.entityCacheManager = entityCacheManager;
        this.dwhService = dwhService;
    }

    @Override
    public void run(ApplicationArguments args) {
        // Returning here skips every step, including the disableAllWSConnected reset, so a
        // disabled start leaves those database flags as they are.
        if (applicationConfigProperties.isStartupDisabled()) {
            logger.info("Startup tasks are disabled.");
            return;
        }
        deviceRepository.disableAllWSConnected();
        eventPublisher.publishEvent(new CloseVncOnStartup(this));

        // The three in-memory loads and the two cache refreshes all happen before the CAS
        // notification is published.
        entityInMemoryCacheManager.loadAgeGroups();
        entityInMemoryCacheManager.loadMediaTypeSelectionRules();
        entityInMemoryCacheManager.loadCasConfigs();

        channelManagementService.refreshTariffsCaches();
        entityCacheManager.refreshChannelsCaches();

        // Published only after the caches above have been loaded.
        eventPublisher.publishEvent(new NotifyCasServers(this));
        // Runs last; if it fails, every earlier step has already been done and "Startup tasks
        // done." is not logged.
        dwhService.createPartitions();
        logger.info("Startup tasks done.");
    }
}
