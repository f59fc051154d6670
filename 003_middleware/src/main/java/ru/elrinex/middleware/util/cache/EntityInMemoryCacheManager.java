/*
 * Reloads reference data (age groups, media type selection rules, CAS config DTOs) from
 * repositories into EntityInMemoryCacheStorage, and keeps that storage's set of signed CAS servers
 * in step with server edits and deletions. Each refresh method is an asynchronous listener that
 * fires after the publishing transaction commits and only delegates to its public load method,
 * which other code can also call directly. A load method reads the full list and hands it to a
 * storage setter. The CAS server handlers take the entity from the event source and do nothing
 * when the source is not a CasServer.
 */
package ru.elrinex.middleware.util.cache;

import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.event.TransactionalEventListener;

import ru.elrinex.middleware.api.tvipapi.mapper.CommonMapper;
import ru.elrinex.middleware.event.UpdateCacheOnAgeGroupChanged;
import ru.elrinex.middleware.event.UpdateCacheOnCasConfigChanged;
import ru.elrinex.middleware.event.UpdateCacheOnMediaTypeSelectionRuleChanged;
import ru.elrinex.middleware.event.cas.UpdateCacheOnCasServerChanged;
import ru.elrinex.middleware.event.cas.UpdateCacheOnCasServerDeleted;
import ru.elrinex.middleware.model.AgeGroup;
import ru.elrinex.middleware.model.CasConfig;
import ru.elrinex.middleware.model.CasServer;
import ru.elrinex.middleware.model.media.MediaTypeSelectionRule;
import ru.elrinex.middleware.repository.AgeGroupRepository;
import ru.elrinex.middleware.repository.CasConfigOptionRepository;
import ru.elrinex.middleware.repository.CasConfigRepository;
import ru.elrinex.middleware.repository.media.MediaTypeSelectionRuleRepository;

/**
 * Сервис для управления состоянием кэша в памяти
 */
@Service
public class EntityInMemoryCacheManager {

    private static final Logger logger = LogManager.getLogger();

    //Repositories
    private final AgeGroupRepository ageGroupRepository;
    private final CasConfigRepository casConfigRepository;
    private final CasConfigOptionRepository casConfigOptionRepository;
    private final MediaTypeSelectionRuleRepository mediaTypeSelectionRuleRepository;
    //Cache
    private final EntityInMemoryCacheStorage entityInMemoryCacheStorage;
    //mapper
    private final CommonMapper commonMapper;

    @Autowired
    public EntityInMemoryCacheManager(AgeGroupRepository ageGroupRepository,
                                      CasConfigRepository casConfigRepository,
                                      CasConfigOptionRepository casConfigOptionRepository,
                                      MediaTypeSelectionRuleRepository mediaTypeSelectionRuleRepository,
                                      EntityInMemoryCacheStorage entityInMemoryCacheStorage,
                                      CommonMapper commonMapper) {
        this.ageGroupRepository = ageGroupRepository;
        this.casConfigRepository = casConfigRepository;
        this.mediaTypeSelectionRuleRepository = mediaTypeSelectionRuleRepository;
        this.casConfigOptionRepository = casConfigOptionRepository;
        this.entityInMemoryCacheStorage = entityInMemoryCacheStorage;
        this.commonMapper = commonMapper;
    }

    /**
     * Обновляет кэш в памяти для групп возрастных рейтингов
     */
    @TransactionalEventListener({UpdateCacheOnAgeGroupChanged.class})
    @Async
    public void refreshAgeGroups() {
        loadAgeGroups();
    }

    /**
     * Подгрузка актуального списка с группами возрастного ограничения в программу
     */
    public void loadAgeGroups() {
        // The repository returns groups ordered by age ascending, so the storage receives them in
        // that order.
        List<AgeGroup> ageGroups = ageGroupRepository.findAllByOrderByAge();
        entityInMemoryCacheStorage.setAgeGroups(ageGroups);

        // The DTOs are mapped from the same list just stored, so the entity and DTO views come
        // from one repository read and match each other.
        entityInMemoryCacheStorage.setAgeGroupDtos(commonMapper.mapAgeGroups(ageGroups));

        logger.info("Age groups loaded");
    }

    /**
     * Обновляет кэш в памяти для правил выбора типа медиа
     */
    @TransactionalEventListener({UpdateCacheOnMediaTypeSelectionRuleChanged.class})
    @Async
    public void refreshMediaTypeSelectionRules() {
        loadMediaTypeSelectionRules();
    }

    /**
     * Подгрузка актуального списка с правилами выбора типа медиа в программу
     */
    public void loadMediaTypeSelectionRules() {
        // Rules are read in ascending priority order, and that order is what the storage receives.
        List<MediaTypeSelectionRule> mediaTypeSelectionRules = mediaTypeSelectionRuleRepository.findAllByOrderByPriorityAsc();
        entityInMemoryCacheStorage.setMediaTypeSelectionRules(mediaTypeSelectionRules);

        logger.info("Media type selection rules loaded");
    }

    /**
     * Обновляет кэш в памяти конфигурационными DTO для продуктов CAS
     */
    @TransactionalEventListener({UpdateCacheOnCasConfigChanged.class})
    @Async
    public void refreshCasConfigs() {
        loadCasConfigs();
    }

    /**
     * Подгрузка актуального списка DTO с CAS конфигурациями в программу
     */
    public void loadCasConfigs() {
        List<CasConfig> casConfigs = casConfigRepository.findAll();
        // Options are fetched and attached to each config before mapping, so the DTOs built below
        // include them; N configs cost N further option queries.
        casConfigs.forEach(casConfig -> casConfig.setOptions(casConfigOptionRepository.findAllByCasConfig(casConfig)));

        // Only the mapped DTOs are stored; the CasConfig entities themselves are not kept in the
        // in-memory storage.
        entityInMemoryCacheStorage.setCasConfigDtos(commonMapper.mapCasConfigs(casConfigs));

        logger.info("CAS configs loaded");
    }

    /**
     * Обновляет кэш в памяти для CAS сервера
     */
    @TransactionalEventListener({UpdateCacheOnCasServerChanged.class})
    @Async
    public void refreshCasServer(UpdateCacheOnCasServerChanged event) {
        // Events whose source is not a CasServer fall through and change nothing.
        Object source = event.getSource();
        if (source instanceof CasServer) {
            CasServer casServer = (CasServer) source;
            // Membership is checked with contains on the returned set, so it relies on how
            // CasServer defines equality and hashing.
            Set<CasServer> casServers = entityInMemoryCacheStorage.getSignedCasServers();
                // Only servers already in the signed set are touched; a changed server that is
                // absent is not added here, even if it is enabled.
                if (casServers.contains(casServer)) {
                    // An enabled server is updated in place, while a disabled one is dropped from
                    // the signed set.
                    if (casServer.isEnabled()) {
                        boolean result = entityInMemoryCacheStorage.updateSignedCasServer(casServer);
                        logger.info("Trying to update {} in cache, result : {}. ", casServer, result);
                    } else {
                        boolean result = entityInMemoryCacheStorage.removeSignedCasServer(casServer);
                        logger.info("Trying to update {} in cache, result : {}. ", casServer, result);
                    }
                }
        }
    }
    /**
     * Unlike the change handler, deletion skips the membership check and calls remove directly,
     * logging whatever boolean the storage returns.
     */
    @TransactionalEventListener({UpdateCacheOnCasServerDeleted.class})
    @Async
    public void deleteCasServer(UpdateCacheOnCasServerDeleted event) {
        Object source = event.getSource();
        if (source instanceof CasServer) {
            CasServer casServer = (CasServer) source;
            boolean result = entityInMemoryCacheStorage.removeSignedCasServer(casServer);
            logger.info("Trying to remove {} from cache, result : {}. ", casServer, result);
        }
    }
}
