package ru.elrinex.middleware.util.cache;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.tvipapi.dto.AgeGroupDto;
import ru.elrinex.middleware.api.tvipapi.dto.CasConfigDto;
import ru.elrinex.middleware.api.tvipapi.dto.ShortEpgDto;
import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.dto.cached.ChannelTagCachedDto;
import ru.elrinex.middleware.dto.cached.EpgEventCachedDto;
import ru.elrinex.middleware.dto.cached.FavoriteGroupCachedDto;
import ru.elrinex.middleware.model.AgeGroup;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.Tarif;
import ru.elrinex.middleware.model.media.MediaTypeSelectionRule;
import ru.elrinex.middleware.services.device.RemoteDevice;
import ru.elrinex.middleware.util.cache.entity.DeviceInfo;

/**
 * Unchecked casts are needed because every region stores plain Object values. getElement casts to
 * whatever type the caller assigns, so a value of the wrong type in a region fails with
 * ClassCastException at the caller, not here.
 */
@SuppressWarnings("unchecked")
@Component
public class EntityCacheStorage {

    private static final Logger logger = LogManager.getLogger();

    private CacheManager cacheManager;
    private final EntityCacheKeyGenerator entityCacheKeyGenerator;

    /**
     * Each constant names one region, looked up with getCache by this name. For example,
     * AGE_GROUPS_CACHE_REGION is "ru.elrinex.middleware.model.AgeGroup.list". Two regions may share a
     * suffix, like ".list", because the class name keeps them apart.
     */
    public enum CacheConfiguration {

        /**
         * Изображения с измененным размером
         */
        DEFAULT_RESIZED_IMAGE_CACHE_REGION(Image.class.getCanonicalName() + ".Resized"),

        /**
         * Группы, в которых находится канал
         */
        FAVORITE_GROUP_CACHE_REGION(FavoriteGroupCachedDto.class.getCanonicalName() + ".groups.for.channel"),

        /**
         * Информация о канале
         */
        CHANNELS_CACHE_REGION(ChannelCachedDto.class.getCanonicalName() + ".channels"),

        /**
         *  Список каналов для тега канала
         */
        CHANNELS_REFS_CACHE_REGION(ChannelCachedDto.class.getCanonicalName() + ".channels.refs"),

        /**
         * Теги каналов, использованные для тарифа
         */
        CHANNEL_TAGS_CACHE_REGION(ChannelTagCachedDto.class.getCanonicalName() + ".channelTags"),

        /**
         * Идентификаторы тарифов по хешу
         */
        TARIFFS_REFS_CACHE_REGION(Tarif.class.getCanonicalName() + ".tariffs.refs"),

        /**
         * Хеши тарифов
         */
        TARIFFS_HASH_CACHE_REGION(Tarif.class.getCanonicalName() + ".tariffs.hashes"),

        /**
         * Телепередачи для канала на день
         */
        CHANNEL_DAILY_EPG_CACHE_REGION(EpgEvent.class.getCanonicalName() + ".channel.daily.epg"),

        /**
         * Краткие телепередачи для всех каналов на день
         */
        DAILY_SHORT_EPG_CACHE_REGION(EpgEvent.class.getCanonicalName() + ".all.channels.short.epg"),

        /**
         * Информация об устройствах онлайн
         */
        DEVICE_ONLINE_CACHE_REGION(DeviceInfo.class.getCanonicalName() + ".devices.online"),

        /**
         * Группы возрастных рейтингов
         */
        AGE_GROUPS_CACHE_REGION(AgeGroup.class.getCanonicalName() + ".list"),

        /**
         * Группы возрастных рейтингов DTO
         */
        AGE_GROUPS_DTO_CACHE_REGION(AgeGroupDto.class.getCanonicalName() + ".list"),

        /**
         * Конфигурационные DTO для продуктов CAS
         */
        CAS_CONFIGS_DTO_CACHE_REGION(CasConfigDto.class.getCanonicalName() + ".list"),

        /**
         * Правила выбора типа медиа
         */
        MEDIA_TYPE_SELECTION_RULES_CACHE_REGION(MediaTypeSelectionRule.class.getCanonicalName() + ".list"),

        /**
         * Подключенные устройства
         */
        REMOTE_DEVICE_CACHE_REGION(RemoteDevice.class.getCanonicalName() + ".remote.devices");

        private final String cacheName;
        /**
         * Enum constants are singletons, so each region has exactly one lock, shared by every
         * storage instance. The lock only orders access made through this class, not direct use of
         * the cache manager.
         */
        private final ReadWriteLock readWriteLock;

        CacheConfiguration(String cacheName) {
            this.cacheName = cacheName;
            this.readWriteLock = new ReentrantReadWriteLock();
        }

        public String getCacheName() {
            return cacheName;
        }

        public ReadWriteLock getReadWriteLock() {
            return readWriteLock;
        }
    }

    @Autowired
    public EntityCacheStorage(EntityCacheKeyGenerator entityCacheKeyGenerator,
                              @Qualifier("ehCache") CacheManager cacheManager) {
        this.entityCacheKeyGenerator = entityCacheKeyGenerator;
        this.cacheManager = cacheManager;
    }

    @PostConstruct
    public void init() {
        for (CacheConfiguration cacheConfiguration : CacheConfiguration.values()) {
            logger.info("Cache configuration: " + cacheConfiguration.cacheName);
        }
    }

    /**
     * Replaces the manager used by all later calls. Locks belong to the enum regions, so they
     * carry over unchanged.
     */
    public void setCacheManager(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    public Image getImage(String imageKey) {

        return getElement(imageKey, CacheConfiguration.DEFAULT_RESIZED_IMAGE_CACHE_REGION);
    }

    public void putImage(String imageKey, Image newImage) {

        putElement(imageKey, newImage, CacheConfiguration.DEFAULT_RESIZED_IMAGE_CACHE_REGION);
    }

    /**
     * Возвращает телепередачи канала, если таковые имеются в кеше
     *
     * @param epgKey ключ телепередач
     * @return телепередачи канала
     */
    public List<EpgEventCachedDto> getEpg(String epgKey) {

        // The element is read back through a cast to ArrayList. Lists put into this region must
        // therefore be ArrayList instances, or this assignment throws ClassCastException.
        ArrayList<EpgEventCachedDto> cachedElement = getElement(epgKey, CacheConfiguration.CHANNEL_DAILY_EPG_CACHE_REGION);

        // Null means a cache miss. A hit returns a new list, so callers can change it without
        // touching the stored list. The elements themselves are not copied.
        return cachedElement == null ? null : new ArrayList<>(cachedElement);
    }

    public void removeEpg(String epgKey) {
        removeElement(epgKey, CacheConfiguration.CHANNEL_DAILY_EPG_CACHE_REGION);
    }

    /**
     * Кеширует ТП канала
     *
     * @param epgKey ключ телепередач
     * @param epg    телепередачи
     */
    public void putEpg(String epgKey, List<EpgEventCachedDto> epg) {

        putElement(epgKey, epg, CacheConfiguration.CHANNEL_DAILY_EPG_CACHE_REGION);
    }

    /**
     * Возвращает краткие телепередачи, если таковые имеются в кеше
     *
     * @param shortEpgKey ключ телепередач
     * @return краткие телепередачи
     */
    public List<ShortEpgDto> getShortEpg(String shortEpgKey) {

        ArrayList<ShortEpgDto> cachedElement = getElement(shortEpgKey, CacheConfiguration.DAILY_SHORT_EPG_CACHE_REGION);

        return cachedElement == null ? null : new ArrayList<>(cachedElement);
    }

    /**
     * Кеширует краткие телепередачи
     *
     * @param shortEpgKey ключ телепередач
     * @param shortEpg    телепередачи
     */
    public void putShortEpg(String shortEpgKey, List<ShortEpgDto> shortEpg) {

        putElement(shortEpgKey, shortEpg, CacheConfiguration.DAILY_SHORT_EPG_CACHE_REGION);
    }

    /**
     * Возвращает группы, в которых находится канал, если таковые имеются в кеше
     *
     * @param channelKey ключ канала
     * @return группы каналов
     */
    public List<FavoriteGroupCachedDto> getFavoriteGroups(String channelKey) {

        ArrayList<FavoriteGroupCachedDto> cachedElement = getElement(channelKey, CacheConfiguration.FAVORITE_GROUP_CACHE_REGION);

        return cachedElement == null ? null : new ArrayList<>(cachedElement);
    }

    /**
     * Кеширует группы, в которых находится канал
     *
     * @param channelKey     ключ канала
     * @param favoriteGroups группы каналов
     */
    public void putFavoriteGroups(String channelKey, List<FavoriteGroupCachedDto> favoriteGroups) {

        putElement(channelKey, favoriteGroups, CacheConfiguration.FAVORITE_GROUP_CACHE_REGION);
    }

    /**
     * Удаляет группы, содержащие данный канал, из кэша
     * @param channelKey ключ канала
     */
    public void removeFavoriteGroups(String channelKey) {
        removeElement(channelKey, CacheConfiguration.FAVORITE_GROUP_CACHE_REGION);
    }

    /**
     * Возвращает информацию о канале, если таковая имеется в кеше
     *
     * @param channelKey ключ канала
     * @return информация о канале
     */
    public ChannelCachedDto getChannel(String channelKey) {

        return getElement(channelKey, CacheConfiguration.CHANNELS_CACHE_REGION);
    }

    /**
     * Кеширует информацию о канале
     *
     * @param channelKey ключ канала
     * @param channel    информация о канале
     */
    public void putChannel(String channelKey, ChannelCachedDto channel) {
        logger.debug("Update channel cached info for {} by {} ", channel, channelKey);
        putElement(channelKey, channel, CacheConfiguration.CHANNELS_CACHE_REGION);
    }

    /**
     * Удаление закешированного канала из кеша
     *
     * @param channelKey ключ канала
     */
    public void removeChannel(String channelKey) {
        removeElement(channelKey, CacheConfiguration.CHANNELS_CACHE_REGION);
    }

    /**
     * Возвращает информацию об устройстве
     *
     * @param deviceKey ключ устройства
     * @return информация об устройстве
     */
    public DeviceInfo getDeviceInfo(String deviceKey) {

        return getElement(deviceKey, CacheConfiguration.DEVICE_ONLINE_CACHE_REGION);
    }

    /**
     * Returns every device in the online region, in the order the cache yields its values.
     */
    public List<DeviceInfo> getDeviceInfos() {

        return getAllElements(CacheConfiguration.DEVICE_ONLINE_CACHE_REGION);
    }

    /**
     * Кеширует информацию об устройстве
     *
     * @param deviceKey ключ устройства
     * @param deviceInfo информация об устройстве
     */
    public void putDeviceInfo(String deviceKey, DeviceInfo deviceInfo) {

        putElement(deviceKey, deviceInfo, CacheConfiguration.DEVICE_ONLINE_CACHE_REGION);
    }

    /**
     * Удаляет информацию об устройстве из кеша
     *
     * @param deviceKey ключ устройства
     */
    public void removeDeviceInfo(String deviceKey) {
        removeElement(deviceKey, CacheConfiguration.DEVICE_ONLINE_CACHE_REGION);
    }

    /**
     * Возвращает закешированные каналы для тега каналов
     *
     * @param channelTagKey ключ списка каналов
     * @return список каналов
     */
    public List<ChannelCachedDto> getChannels(String channelTagKey) {

        // This region holds only channel ids. Each channel is then resolved through
        // CHANNELS_CACHE_REGION, whose entries can be removed independently. Ids with no cached
        // channel are skipped, so the result can be shorter than the stored id list, or empty.
        // Null is returned only when the id list itself is missing.
        ArrayList<Integer> cachedChannelIds
                = getElement(channelTagKey, CacheConfiguration.CHANNELS_REFS_CACHE_REGION);

        if (cachedChannelIds == null) {

            return null;

        } else {

            // The refs region lock was released inside getElement. Iterating a copy keeps the loop
            // independent of the list held in the cache.
            List<Integer> cachedChannelIdsCopy = new ArrayList<>(cachedChannelIds);
            List<ChannelCachedDto> cachedChannels = new ArrayList<>();

            for (Integer channelId : cachedChannelIdsCopy) {

                String channelKey = entityCacheKeyGenerator.generateChannelKey(channelId);
                ChannelCachedDto cachedChannel = getChannel(channelKey);

                if (cachedChannel != null) {

                    cachedChannels.add(cachedChannel);
                }
            }

            return cachedChannels;
        }
    }

    /**
     * Кеширует идентификаторы каналов тега и сами каналы, которых еще нет в кеше
     *
     * @param channels   каналы тега
     * @param channelTagKey     ключ тега каналов
     */
    public void putChannels(String channelTagKey, List<ChannelCachedDto> channels) {

        // The id list is written first, then only channels not yet cached are added. A channel
        // already cached keeps its existing entry, even if the passed one differs. Each step takes
        // and releases its own lock, so the check and the put are not atomic. Two concurrent
        // callers may both put the same channel.
        putElement(channelTagKey, getCachedChannelIds(channels), CacheConfiguration.CHANNELS_REFS_CACHE_REGION);

        channels.forEach(channel -> {

            String channelKey = entityCacheKeyGenerator.generateChannelKey(channel.getId());
            ChannelCachedDto cachedChannel = getChannel(channelKey);

            if (cachedChannel == null) {
                logger.debug("{} cached as {} ", channel, channelKey);
                putChannel(channelKey, channel);
            }
        });
    }

    public void removeChannels(String channelTagKey) {
        removeElement(channelTagKey, CacheConfiguration.CHANNELS_REFS_CACHE_REGION);
    }

    /**
     * Возвращает теги каналов, которые используются для тарифа, если таковые имеются в кеше
     *
     * @param tariffKey ключ тарифа
     * @return теги каналов тарифа
     */
    public List<ChannelTagCachedDto> getChannelTags(String tariffKey) {

        ArrayList<ChannelTagCachedDto> cachedElement = getElement(tariffKey, CacheConfiguration.CHANNEL_TAGS_CACHE_REGION);

        return cachedElement == null ? null : new ArrayList<>(cachedElement);
    }

    /**
     * Кеширует теги каналов, которые используются для тарифа
     *
     * @param tariffKey   ключ тарифа
     * @param channelTags теги каналов
     */
    public void putChannelTags(String tariffKey, List<ChannelTagCachedDto> channelTags) {

        putElement(tariffKey, channelTags, CacheConfiguration.CHANNEL_TAGS_CACHE_REGION);
    }

    public void removeChannelTags(String tariffKey) {
        removeElement(tariffKey, CacheConfiguration.CHANNEL_TAGS_CACHE_REGION);
    }

    /**
     * Возвращает идентификаторы тарифов по их хеш-значению, если таковые имеются в кеше
     *
     * @param tariffsHash хеш тарифов
     * @return идентификаторы тарифов
     */
    public List<Integer> getTariffs(String tariffsHash) {

        ArrayList<Integer> cachedElement = getElement(tariffsHash, CacheConfiguration.TARIFFS_REFS_CACHE_REGION);

        return cachedElement == null ? null : new ArrayList<>(cachedElement);
    }

    /**
     * Кеширует идентификаторы тарифов по их хеш-значению
     *
     * @param tariffHash хеш тарифов
     * @param tariffIds  идентификаторы тарифов
     */
    public void putTariffs(String tariffHash, List<Integer> tariffIds) {

        putElement(tariffHash, tariffIds, CacheConfiguration.TARIFFS_REFS_CACHE_REGION);
    }

    public void removeTariffs(String tariffHash) {
        removeElement(tariffHash, CacheConfiguration.TARIFFS_REFS_CACHE_REGION);
    }

    /**
     * Возвращает хеш-значение тарифов, если таковое имеется в кеше
     *
     * @param uniqueKey уникальный ключ
     * @return хеш-значение
     */
    public String getTariffsHash(String uniqueKey) {

        return getElement(uniqueKey, CacheConfiguration.TARIFFS_HASH_CACHE_REGION);
    }

    /**
     * Кеширует хеш-значение
     *
     * @param uniqueKey   уникальный ключ
     * @param tariffsHash хеш-значение тарифов
     */
    public void putTariffsHash(String uniqueKey, String tariffsHash) {

        putElement(uniqueKey, tariffsHash, CacheConfiguration.TARIFFS_HASH_CACHE_REGION);
    }

    public void removeTariffsHash(String uniqueKey) {
        removeElement(uniqueKey, CacheConfiguration.TARIFFS_HASH_CACHE_REGION);
    }

    /**
     * Every tariffs hash currently cached under some unique key.
     */
    public List<String> getTariffsHashes() {
        return getAllElements(CacheConfiguration.TARIFFS_HASH_CACHE_REGION);
    }

    public RemoteDevice getRemoteDevice(String uniqueId) {
        return getElement(entityCacheKeyGenerator.generateDeviceInfoKey(uniqueId), CacheConfiguration.REMOTE_DEVICE_CACHE_REGION);
    }

    public void putRemoteDevice(RemoteDevice remoteDevice) {
        putElement(entityCacheKeyGenerator.generateDeviceInfoKey(remoteDevice.getUniqueId()), remoteDevice, CacheConfiguration.REMOTE_DEVICE_CACHE_REGION);
    }

    public void removeRemoteDevice(String uniqueId) {
        removeElement(entityCacheKeyGenerator.generateDeviceInfoKey(uniqueId), CacheConfiguration.REMOTE_DEVICE_CACHE_REGION);
    }

    /**
     * Возвращает список групп возрастных рейтингов
     *
     * @param key ключ, по которому сложен список групп возрастных рейтингов
     * @return список групп возрастных рейтингов
     */
    public List<AgeGroup> getAgeGroups(String key) {

        ArrayList<AgeGroup> cachedElement = getElement(key, CacheConfiguration.AGE_GROUPS_CACHE_REGION);
        // Unlike the EPG, channel and tariff getters, a miss returns an empty list, not null.
        // Callers cannot tell a missing entry from an empty stored list.
        return cachedElement == null ? new ArrayList<>() : new ArrayList<>(cachedElement);
    }

    /**
     * Кеширует список групп возрастных рейтингов
     *
     * @param key       ключ, по которому сложен список групп возрастных рейтингов
     * @param ageGroups список групп возрастных рейтингов
     */
    public void putAgeGroups(String key, List<AgeGroup> ageGroups) {

        putElement(key, ageGroups, CacheConfiguration.AGE_GROUPS_CACHE_REGION);
    }

    public List<AgeGroupDto> getAgeGroupDtos(String key) {

        ArrayList<AgeGroupDto> cachedElement = getElement(key, CacheConfiguration.AGE_GROUPS_DTO_CACHE_REGION);
        return cachedElement == null ? new ArrayList<>() : new ArrayList<>(cachedElement);
    }

    public void putAgeGroupDtos(String key, List<AgeGroupDto> ageGroupDtos) {

        putElement(key, ageGroupDtos, CacheConfiguration.AGE_GROUPS_DTO_CACHE_REGION);
    }

    public List<CasConfigDto> getCasConfigDtos(String key) {

        ArrayList<CasConfigDto> cachedElement = getElement(key, CacheConfiguration.CAS_CONFIGS_DTO_CACHE_REGION);
        return cachedElement == null ? new ArrayList<>() : new ArrayList<>(cachedElement);
    }

    public void putCasConfigDtos(String key, List<CasConfigDto> casConfigDtos) {

        putElement(key, casConfigDtos, CacheConfiguration.CAS_CONFIGS_DTO_CACHE_REGION);
    }

    public List<MediaTypeSelectionRule> getMediaTypeSelectionRules(String key){
        ArrayList<MediaTypeSelectionRule> cachedElement = getElement(key, CacheConfiguration.MEDIA_TYPE_SELECTION_RULES_CACHE_REGION);
        return cachedElement == null ? new ArrayList<>() : new ArrayList<>(cachedElement);
    }
    public void putMediaTypeSelectionRules(String key, List<MediaTypeSelectionRule> mediaTypeSelectionRules){
        putElement(key, mediaTypeSelectionRules, CacheConfiguration.MEDIA_TYPE_SELECTION_RULES_CACHE_REGION);
    }


    /**
     * The write lock keeps readers of this region out until removeAll finishes. Readers never see
     * a partly cleared region through this class.
     */
    public void cleanAll(CacheConfiguration cacheConfiguration) {

        String cacheName = cacheConfiguration.getCacheName();
        Cache cache = cacheManager.getCache(cacheName);
        ReadWriteLock readWriteLock = cacheConfiguration.getReadWriteLock();

        readWriteLock.writeLock().lock();
        try {

            cache.removeAll();

            logger.debug("Cache {} cleared ", cacheName);

        } finally {

            readWriteLock.writeLock().unlock();
            logger.debug("Write lock released for cache {} ", cacheName);
        }
    }

    /**
     * Returns null on a miss. Many readers may hold the read lock at once, but none while a put,
     * remove or clear holds the write lock.
     */
    private <T> T getElement(String elementKey, CacheConfiguration cacheConfiguration) {

        String cacheName = cacheConfiguration.getCacheName();
        Cache cache = cacheManager.getCache(cacheName);
        T element = null;

        ReadWriteLock readWriteLock = cacheConfiguration.getReadWriteLock();
        readWriteLock.readLock().lock();
        try {
            Object cachedValue = cache.get(elementKey);
            if (cachedValue != null) {
                element = (T) cachedValue;
            }
        } finally {

            readWriteLock.readLock().unlock();
            logger.debug("Read lock released for cache {} ", cacheName);
        }

        return element;
    }

    /**
     * Collects every value of the region under one read lock, giving a snapshot. Returns an empty
     * list if the region is empty.
     */
    private <T> List<T> getAllElements(CacheConfiguration cacheConfiguration) {

        String cacheName = cacheConfiguration.getCacheName();
        Cache cache = cacheManager.getCache(cacheName);
        List<T> elements = new ArrayList<>();

        ReadWriteLock readWriteLock = cacheConfiguration.getReadWriteLock();
        readWriteLock.readLock().lock();
        try {
            for (Object o : cache.getAllValues()) {
                T element = (T) o;
                elements.add(element);
            }
        } finally {

            readWriteLock.readLock().unlock();
            logger.debug("Read lock released for cache {} ", cacheName);
        }

        return elements;
    }

    /**
     * The element is stored as given. Later reads cast it to the type the getter expects, so the
     * stored type must match that getter.
     */
    private void putElement(String elementKey, Object element, CacheConfiguration cacheConfiguration) {

        String cacheName = cacheConfiguration.getCacheName();
        Cache cache = cacheManager.getCache(cacheName);

        ReadWriteLock readWriteLock = cacheConfiguration.getReadWriteLock();
        readWriteLock.writeLock().lock();
        try {

            cache.put(elementKey, element);

            logger.debug("Element {} placed into cache {} as {} ", element, cacheName, elementKey);

        } finally {

            readWriteLock.writeLock().unlock();
            logger.debug("Write lock released for cache {} ", cacheName);
        }
    }

    /**
     * Removing a key that is absent is passed to the cache unchanged. No check is made here.
     */
    private void removeElement(String elementKey, CacheConfiguration cacheConfiguration) {

        String cacheName = cacheConfiguration.getCacheName();
        Cache cache = cacheManager.getCache(cacheName);

        ReadWriteLock readWriteLock = cacheConfiguration.getReadWriteLock();
        readWriteLock.writeLock().lock();
        try {

            cache.remove(elementKey);
            logger.debug("Element with key {} removed from cache {}", elementKey, cacheName);

        } finally {

            readWriteLock.writeLock().unlock();
            logger.debug("Write lock released for cache {} ", cacheName);
        }
    }

    /**
     * Ids keep the order of the channels list, and duplicates are kept. With channels [7, 3, 7],
     * the stored ids are [7, 3, 7].
     */
    private List<Integer> getCachedChannelIds(List<ChannelCachedDto> channels) {
        return channels.stream().map(ChannelCachedDto::getId).collect(Collectors.toList());
    }
}
