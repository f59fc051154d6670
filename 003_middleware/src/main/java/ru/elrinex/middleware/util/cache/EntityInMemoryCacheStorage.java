/*
 * Holds application-wide reference data (age groups, their DTOs, CAS config DTOs and media type
 * selection rules) and a set of signed CAS servers. Every getter and setter asks StatusService
 * whether Redis is enabled. When it is, reads go to EntityCacheStorage under keys from
 * EntityCacheKeyGenerator, and writes go both there and to the local fields, so the local copy
 * stays current if Redis is later switched off. Signed CAS servers live only in memory. init must
 * run before getCasConfigDtos, because it fills the default CAS config DTO that is returned when
 * no configs are held.
 */
package ru.elrinex.middleware.util.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.api.tvipapi.dto.AgeGroupDto;
import ru.elrinex.middleware.api.tvipapi.dto.CasConfigDto;
import ru.elrinex.middleware.api.tvipapi.mapper.CommonMapper;
import ru.elrinex.middleware.model.AgeGroup;
import ru.elrinex.middleware.model.CasConfig;
import ru.elrinex.middleware.model.CasServer;
import ru.elrinex.middleware.model.media.MediaTypeSelectionRule;
import ru.elrinex.middleware.repository.AgeGroupRepository;
import ru.elrinex.middleware.services.StatusService;
import ru.elrinex.middleware.services.cas.CasConfigHelper;

@Service
public class EntityInMemoryCacheStorage {

    private final AgeGroupRepository ageGroupRepository;
    private final CommonMapper commonMapper;
    private final EntityCacheStorage entityCacheStorage;
    private final EntityCacheKeyGenerator entityCacheKeyGenerator;
    private final StatusService statusService;

    /**
     * These start as empty objects and are replaced in init; until then the fallback in
     * getCasConfigDtos hands out an empty DTO.
     */
    private CasConfig defaultCasConfig = new CasConfig();
    private CasConfigDto defaultCasConfigDto = new CasConfigDto();
    /**
     * Each list field is replaced whole by a fresh copy in its setter, and volatile makes the new
     * reference visible to reading threads; getters return the held list itself, not a copy.
     */
    private volatile List<AgeGroup> ageGroups = new ArrayList<>();
    private volatile List<AgeGroupDto> ageGroupDtos = new ArrayList<>();
    private volatile List<CasConfigDto> casConfigDtos = new ArrayList<>();
    /**
     * A concurrent key set, so add and remove from different threads need no extra locking; unlike
     * the lists it is never written to Redis.
     */
    private final Set<CasServer> signedCasServers = ConcurrentHashMap.newKeySet();
    private volatile List<MediaTypeSelectionRule> mediaTypeSelectionRules = new ArrayList<>();

    @Autowired
    public EntityInMemoryCacheStorage(
            AgeGroupRepository ageGroupRepository,
            CommonMapper commonMapper,
            EntityCacheStorage entityCacheStorage,
            EntityCacheKeyGenerator entityCacheKeyGenerator,
            StatusService statusService
    ) {
        this.ageGroupRepository = ageGroupRepository;
        this.commonMapper = commonMapper;
        this.entityCacheStorage = entityCacheStorage;
        this.entityCacheKeyGenerator = entityCacheKeyGenerator;
        this.statusService = statusService;
    }

    /**
     * Runs once after injection; the default DTO is mapped from the default config so that both
     * describe the same settings.
     */
    @PostConstruct
    public void init() {
        this.defaultCasConfig = CasConfigHelper.getDefaultCasConfig();
        this.defaultCasConfigDto = commonMapper.mapCasConfig(defaultCasConfig);
    }

    public List<AgeGroup> getAgeGroups() {
        // The Redis flag is read on every call, so a switch at runtime affects the next read
        // without any reload here.
        if (this.isRedisEnabled()) {
            return this.entityCacheStorage.getAgeGroups(
                    this.entityCacheKeyGenerator.generateAgeGroupsKey()
            );
        }
        return this.ageGroups;
    }

    public void setAgeGroups(List<AgeGroup> ageGroups) {
        if (this.isRedisEnabled()) {
            this.entityCacheStorage.putAgeGroups(
                    this.entityCacheKeyGenerator.generateAgeGroupsKey(),
                    ageGroups
            );
        }
        // This is written locally even when Redis is on, so the in-memory copy does not go stale;
        // copying keeps later changes to the caller's list out of the cache.
        this.ageGroups = new ArrayList<>(ageGroups);
    }

    public List<MediaTypeSelectionRule> getMediaTypeSelectionRules() {
        if (this.isRedisEnabled()) {
            return this.entityCacheStorage.getMediaTypeSelectionRules(
                    this.entityCacheKeyGenerator.generateMediaTypeSelectionRulesKey()
            );
        }
        return this.mediaTypeSelectionRules;
    }

    public void setMediaTypeSelectionRules(List<MediaTypeSelectionRule> mediaTypeSelectionRules) {
        if (this.isRedisEnabled()) {
            this.entityCacheStorage.putMediaTypeSelectionRules(
                    this.entityCacheKeyGenerator.generateMediaTypeSelectionRulesKey(),
                    mediaTypeSelectionRules
            );
        }
        this.mediaTypeSelectionRules = new ArrayList<>(mediaTypeSelectionRules);
    }

    public List<AgeGroupDto> getAgeGroupDtos() {
        if (this.isRedisEnabled()) {
            return this.entityCacheStorage.getAgeGroupDtos(
                    this.entityCacheKeyGenerator.generateDtoAgeGroupsKey()
            );
        }
        return this.ageGroupDtos;
    }

    public void setAgeGroupDtos(List<AgeGroupDto> ageGroupDtos) {
        if (this.isRedisEnabled()) {
            this.entityCacheStorage.putAgeGroupDtos(
                    this.entityCacheKeyGenerator.generateDtoAgeGroupsKey(),
                    ageGroupDtos
            );
        }
        this.ageGroupDtos = new ArrayList<>(ageGroupDtos);
    }

    public List<CasConfigDto> getCasConfigDtos() {
        if (this.isRedisEnabled()) {
            return this.entityCacheStorage.getCasConfigDtos(
                    this.entityCacheKeyGenerator.generateDtoCasConfigsKey()
            );
        }
        // Only the local path applies the default; with Redis on, whatever the store returns is
        // passed through unchanged, including an empty list.
        List<CasConfigDto> casConfigDtos = this.casConfigDtos;
        if (casConfigDtos.isEmpty()) {
            // The default goes into a new list so the shared field stays empty; a later
            // setCasConfigDtos replaces the field instead of appending to the default.
            casConfigDtos = new ArrayList<>(casConfigDtos);
            casConfigDtos.add(this.defaultCasConfigDto);
        }
        return casConfigDtos;
    }

    public void setCasConfigDtos(List<CasConfigDto> casConfigDtos) {
        if (this.isRedisEnabled()) {
            this.entityCacheStorage.putCasConfigDtos(
                    this.entityCacheKeyGenerator.generateDtoCasConfigsKey(),
                    casConfigDtos
            );
        }
        this.casConfigDtos = new ArrayList<>(casConfigDtos);
    }

    /**
     * Finds the group whose age equals the rating and creates and persists one if none exists; for
     * example, rating 16 with no match saves AgeGroup(16, "16+"). A null rating returns null
     * without touching storage.
     */
    public AgeGroup getAgeGroupByRating(Integer rating) {
        if (rating == null) {
            return null;
        } else {
            AgeGroup ageGroup = this.getAgeGroups()
                    .stream()
                    .filter(group -> rating.equals(group.getAge()))
                    .findFirst()
                    .orElse(null);
            if (ageGroup == null) {
                // After the save, the whole table is reread in age order and both the entity and
                // DTO caches are replaced, so the cached order stays sorted by age instead of the
                // new group being appended.
                ageGroup = this.ageGroupRepository.save(new AgeGroup(rating, rating + "+"));
                // Kept, so that a rating met again finds this group and the export finds its caption.
                List<AgeGroup> ageGroups = this.ageGroupRepository.findAllByOrderByAge();
                this.setAgeGroups(ageGroups);
                this.setAgeGroupDtos(this.commonMapper.mapAgeGroups(ageGroups));
            }
            return ageGroup;
        }
    }

    public Set<CasServer> getSignedCasServers() {
        return this.signedCasServers;
    }

    public boolean addSignedCasServer(CasServer casServer) {
        return this.signedCasServers.add(casServer);
    }

    /**
     * Removing first lets an equal server be replaced by the new instance; because &&
     * short-circuits, a server not already present is not added, and false is returned.
     */
    public boolean updateSignedCasServer(CasServer casServer) {
        return removeSignedCasServer(casServer) && addSignedCasServer(casServer);
    }

    public boolean removeSignedCasServer(CasServer casServer) {
        return this.signedCasServers.remove(casServer);
    }

    private boolean isRedisEnabled() {
        return this.statusService.isRedisEnabled();
    }
}
