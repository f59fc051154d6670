/*
 * Builds the cached lookups from the database through JPA queries and writes them into
 * EntityCacheStorage under keys made by EntityCacheKeyGenerator. Tariff sets go through two
 * levels: a subscriber, device, provider or provider/device type key points at a hash, and the
 * hash holds the sorted, distinct tariff ids, so equal sets share one entry and one index. The
 * bulk refreshers load every id and hand each to the per-id refresher, which single-entity changes
 * call directly. Public methods run in read-only transactions; the EPG refresh also runs on a cron
 * schedule, and the short EPG preload runs asynchronously.
 */
package ru.elrinex.middleware.util.cache;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.TreeSet;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.dto.cached.ChannelTagCachedDto;
import ru.elrinex.middleware.dto.cached.FavoriteGroupCachedDto;
import ru.elrinex.middleware.event.epg.CacheProgressValueEvent;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.ChannelTag;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.EpgSource;
import ru.elrinex.middleware.model.FavoriteGroup;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderFreeChannel;
import ru.elrinex.middleware.model.Tarif;
import ru.elrinex.middleware.repository.AccountRepository;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.repository.cache.EpgEventCacheRepository;
import ru.elrinex.middleware.services.device.RemoteDevice;
import ru.elrinex.middleware.services.search.elastic.IndexService;
import ru.elrinex.middleware.util.DateProvider;

/**
 * Fills the entity cache from the database: tariff sets by their hash (a set of tariff ids is
 * stored once under the md5 of its sorted ids, and each subscriber key points at its hash),
 * channel tags by tariff, channels by channel tag, favorite groups by channel, the daily EPG of
 * an EPG source's channels and the connected devices.
 */
@Service
@Transactional(readOnly = true)
public class EntityCacheManager {

    private static final Logger logger = LogManager.getLogger();

    /**
     * Hash of the empty tariff set, shared by every subscriber without tariffs.
     */
    public static final String EMPTY_TARIFFS_HASH = DigestUtils.md5Hex("");

    /**
     * Appended to the subscription queries, which must alias the subscription as s and leave :now
     * to be bound; a subscription is active from start until stop, both inclusive, and forever
     * when stop is null.
     */
    private static final String ACTIVE = " and s.start <= :now and (s.stop is null or s.stop >= :now)";

    private final EntityCacheStorage entityCacheStorage;
    private final EntityCacheKeyGenerator entityCacheKeyGenerator;
    private final ChannelRepository channelRepository;
    private final AccountRepository accountRepository;
    private final DeviceRepository deviceRepository;
    private final EpgEventCacheRepository epgEventCacheRepository;
    private final ApplicationEventPublisher eventPublisher;
    private final DateProvider dateProvider;
    private final IndexService indexService;

    @PersistenceContext
    private EntityManager entityManager;

    /**
     * indexService arrives as a lazy proxy and is resolved when createIndex is first called.
     */
    public EntityCacheManager(EntityCacheStorage entityCacheStorage, EntityCacheKeyGenerator entityCacheKeyGenerator,
                              ChannelRepository channelRepository, AccountRepository accountRepository,
                              DeviceRepository deviceRepository, EpgEventCacheRepository epgEventCacheRepository,
                              ApplicationEventPublisher eventPublisher, DateProvider dateProvider,
                              @Lazy IndexService indexService) {
        this.entityCacheStorage = entityCacheStorage;
        this.entityCacheKeyGenerator = entityCacheKeyGenerator;
        this.channelRepository = channelRepository;
        this.accountRepository = accountRepository;
        this.deviceRepository = deviceRepository;
        this.epgEventCacheRepository = epgEventCacheRepository;
        this.eventPublisher = eventPublisher;
        this.dateProvider = dateProvider;
        this.indexService = indexService;
    }

    // Tariffs

    public void cleanTariffsCaches() {
        // Clears both tariff levels together, so no subscriber key is left pointing at a hash
        // whose entry is gone.
        entityCacheStorage.cleanAll(EntityCacheStorage.CacheConfiguration.TARIFFS_HASH_CACHE_REGION);
        entityCacheStorage.cleanAll(EntityCacheStorage.CacheConfiguration.TARIFFS_REFS_CACHE_REGION);
    }

    /**
     * Stores a tariff set under its hash and returns the hash; a hash not cached yet gets its search index filled.
     */
    public String putTariffs(Collection<Integer> tariffIds) {
        // The TreeSet sorts the ids and removes duplicates, so [5, 3, 5] and [3, 5] both become
        // [3, 5] and share one hash.
        List<Integer> ids = new ArrayList<>(new TreeSet<>(tariffIds));
        // An empty set skips the generator and uses the shared EMPTY_TARIFFS_HASH.
        String tariffsHash = ids.isEmpty() ? EMPTY_TARIFFS_HASH : entityCacheKeyGenerator.getListHash(ids);
        // Checked before the put below; after it, the lookup would always find the entry and no
        // index would ever be created.
        boolean added = entityCacheStorage.getTariffs(tariffsHash) == null;
        entityCacheStorage.putTariffs(tariffsHash, ids);
        if (added) {
            // Only a hash seen for the first time gets an index; refreshing a known set rewrites
            // the ids but leaves the index alone.
            indexService.createIndex(tariffsHash);
        }
        return tariffsHash;
    }

    private List<Integer> putTariffs(String uniqueKey, List<Integer> tariffIds) {
        // Links the subscriber key to the hash; the caller gets the tariff ids as queried,
        // unsorted and possibly repeated, not the stored list.
        entityCacheStorage.putTariffsHash(uniqueKey, putTariffs(tariffIds));
        return tariffIds;
    }

    /**
     * Active tariffs of the account's subscriptions, cached under the account.
     */
    public List<Integer> refreshTariffsCacheByAccountSubscriptions(Account account) {
        // Delegates to refreshAccountTariffs, which needs only the id.
        return refreshAccountTariffs(account.getId());
    }

    public void refreshTariffsCacheByAccountSubscriptions() {
        // The HashSet drops repeated account ids, so each account is queried and written once.
        new HashSet<>(accountRepository.findAllActiveForNow()).forEach(this::refreshAccountTariffs);
    }

    public List<Integer> refreshAccountTariffs(Integer accountId) {
        // List.of rejects null, so accountId must be set; the key is built from a one-element
        // list.
        return putTariffs(entityCacheKeyGenerator.generateAccountSubscriptionsKey(new ArrayList<>(List.of(accountId))),
                activeTariffs("select s.tarif.id from AccountSubscription s where s.account.id = :id", accountId));
    }

    /**
     * Active tariffs of the device's own subscriptions and of its account's, the set its box sees,
     * cached under the device.
     */
    public List<Integer> refreshTariffsCacheByDeviceSubscriptions(Device device) {
        return refreshDeviceTariffs(device.getId());
    }

    public void refreshTariffsCacheByDeviceSubscriptions() {
        // As for accounts, each active device id is refreshed once.
        new HashSet<>(deviceRepository.findAllActiveForNow()).forEach(this::refreshDeviceTariffs);
    }

    private List<Integer> refreshDeviceTariffs(Integer deviceId) {
        // The device's own subscriptions come first, then those of the account owning the device;
        // a tariff held on both levels appears twice here, and putTariffs removes the repeat
        // before hashing.
        List<Integer> tariffIds = activeTariffs("select s.tarif.id from DeviceSubscription s where s.device.id = :id", deviceId);
        tariffIds.addAll(activeTariffs("select s.tarif.id from AccountSubscription s, Device d where d.id = :id and s.account = d.account", deviceId));
        // Stored under the device key, apart from the account key, so the device's set also holds
        // its account's tariffs.
        return putTariffs(entityCacheKeyGenerator.generateDeviceSubscriptionsKey(new ArrayList<>(List.of(deviceId))), tariffIds);
    }

    private List<Integer> activeTariffs(String query, Integer id) {
        // The query string must use id as its only named parameter besides now, which is bound to
        // the current time.
        return entityManager.createQuery(query + ACTIVE, Integer.class)
                .setParameter("id", id).setParameter("now", new Date()).getResultList();
    }

    /**
     * The provider-wide free channels tariff, cached under the provider.
     */
    public List<Integer> refreshTariffsCacheByProviders(List<Provider> providers) {
        // Collects every provider's tariff ids, in provider order, as the return value; each
        // provider is still stored under its own key.
        List<Integer> tariffIds = new ArrayList<>();
        for (Provider provider : providers) {
            // A provider without a free channels tariff gets an empty list and so the empty
            // tariffs hash.
            tariffIds.addAll(putTariffs(entityCacheKeyGenerator.generateProviderFreeTariffKey(provider.getId()),
                    entityManager.createQuery("select t.id from Provider p join p.freeChannelsTarif t where p.id = :id", Integer.class)
                            .setParameter("id", provider.getId()).getResultList()));
        }
        return tariffIds;
    }

    public void refreshTariffsCacheByProviders() {
        refreshTariffsCacheByProviders(entityManager.createQuery("from Provider", Provider.class).getResultList());
    }

    /**
     * Free channel tariffs of a provider for one device type, cached under both; a changed row
     * also refreshes the device type it had before.
     */
    public void refreshTariffsCacheByProviderFreeChannels(List<ProviderFreeChannel> providerFreeChannels, Integer previousDeviceTypeId) {
        // previousDeviceTypeId applies to each row; passing null refreshes only the current device
        // type.
        for (ProviderFreeChannel providerFreeChannel : providerFreeChannels) {
            Integer providerId = providerFreeChannel.getProvider().getId();
            refreshProviderFreeChannelTariffs(providerId, providerFreeChannel.getDeviceType().getId());
            if (previousDeviceTypeId != null) {
                // Rebuilding the old device type's key drops a tariff that moved away from it;
                // when the old and new types are equal, the key is simply rebuilt twice.
                refreshProviderFreeChannelTariffs(providerId, previousDeviceTypeId);
            }
        }
    }

    public void refreshTariffsCacheByProviderFreeChannels() {
        // distinct refreshes each provider and device type pair once; each row is [providerId,
        // deviceTypeId].
        entityManager.createQuery("select distinct f.provider.id, f.deviceType.id from ProviderFreeChannel f", Object[].class)
                .getResultList().forEach(row -> refreshProviderFreeChannelTariffs((Integer) row[0], (Integer) row[1]));
    }

    public List<Integer> refreshProviderFreeChannelTariffs(Integer providerId, Integer deviceTypeId) {
        // Key and query use the same pair, so the key holds exactly that pair's tariffs, possibly
        // none.
        return putTariffs(entityCacheKeyGenerator.generateProviderFreeChannelKey(providerId, deviceTypeId),
                entityManager.createQuery("select f.tarif.id from ProviderFreeChannel f where f.provider.id = :provider"
                                + " and f.deviceType.id = :deviceType", Integer.class)
                        .setParameter("provider", providerId).setParameter("deviceType", deviceTypeId).getResultList());
    }

    // Channel tags and channels

    public void refreshChannelTagsCache(List<Tarif> tariffs) {
        tariffs.forEach(tarif -> refreshChannelTagsByTariffId(tarif.getId()));
    }

    public void refreshChannelTagsByTariffId(Integer tariffId) {
        // Only ids are loaded, and each ChannelTagCachedDto is built from the tag id alone;
        // toCollection(ArrayList::new) guarantees an ArrayList, which Collectors.toList doesn't
        // promise.
        List<ChannelTagCachedDto> channelTags = entityManager
                .createQuery("select ct.id from Tarif t join t.channelTags ct where t.id = :id", Integer.class)
                .setParameter("id", tariffId).getResultList()
                .stream().map(ChannelTagCachedDto::new).collect(Collectors.toCollection(ArrayList::new));
        // Overwrites the tariff's entry, so a tag taken off the tariff disappears from the cache
        // as well.
        entityCacheStorage.putChannelTags(entityCacheKeyGenerator.generateTariffKey(tariffId), channelTags);
    }

    public void refreshChannelsCache(List<ChannelTag> channelTags) {
        channelTags.forEach(channelTag -> refreshChannelsCacheByChannelTagId(channelTag.getId()));
    }

    public void refreshChannelsCacheByChannelTagId(Integer channelTagId) {
        // Only enabled channels are cached, so disabling a channel and refreshing its tags removes
        // it from them; a tag with none stores an empty list.
        List<ChannelCachedDto> channels = channelRepository.findByChannelTagAndEnabled(channelTagId, true)
                .stream().map(this::toCachedDto).collect(Collectors.toCollection(ArrayList::new));
        entityCacheStorage.putChannels(entityCacheKeyGenerator.generateChannelTagKey(channelTagId), channels);
    }

    public void putChannel(Channel channel) {
        // Writes the single-channel entry only; the per-tag lists are filled by
        // refreshChannelsCacheByChannelTagId.
        entityCacheStorage.putChannel(entityCacheKeyGenerator.generateChannelKey(channel.getId()), toCachedDto(channel));
    }

    public void removeChannel(Channel channel) {
        entityCacheStorage.removeChannel(entityCacheKeyGenerator.generateChannelKey(channel.getId()));
    }

    /**
     * Copies plain values and replaces related entities with their ids, so the cached object
     * carries no JPA entity; a null relation becomes a null id.
     */
    private ChannelCachedDto toCachedDto(Channel channel) {
        ChannelCachedDto dto = new ChannelCachedDto();
        dto.setId(channel.getId());
        dto.setDisplayName(channel.getDisplayName());
        dto.setDisplayNumber(channel.getDisplayNumber());
        dto.setTextName(channel.getTextName());
        dto.setUrl(channel.getUrl());
        dto.setAspectRatio(channel.getAspectRatio());
        dto.setLogo(channel.getLogo() == null ? null : channel.getLogo().getId());
        if (channel.getAgeGroup() != null) {
            // The age group is kept as its id and age; without one the DTO field stays unset.
            dto.setAgeGroup(new ChannelCachedDto.AgeGroupCachedDto(channel.getAgeGroup().getId(), channel.getAgeGroup().getAge()));
        }
        dto.setCasConfigId(channel.getCasConfig() == null ? null : channel.getCasConfig().getId());
        dto.setTimeShiftCasConfigId(channel.getTimeShiftCasConfig() == null ? null : channel.getTimeShiftCasConfig().getId());
        dto.setTimeShiftDepth(channel.getTimeShiftDepth());
        dto.setFlussonicAuthEnabled(channel.isFlussonicAuthEnabled());
        return dto;
    }

    /**
     * Fills the channel tags of every tariff and the channels of every channel tag.
     */
    public void refreshChannelsCaches() {
        // Tags per tariff come first, then channels per tag; neither pass depends on the other's
        // output.
        entityManager.createQuery("select t.id from Tarif t", Integer.class).getResultList()
                .forEach(this::refreshChannelTagsByTariffId);
        entityManager.createQuery("select ct.id from ChannelTag ct", Integer.class).getResultList()
                .forEach(this::refreshChannelsCacheByChannelTagId);
    }

    // Favorite groups

    public void refreshFavoriteGroupsCache(List<Integer> channelIds) {
        // Each channel id is handled on its own, so a group holding two of the ids is loaded once
        // per id.
        for (Integer channelId : channelIds) {
            List<FavoriteGroupCachedDto> favoriteGroups = new ArrayList<>();
            // Groups come in position order, so the cached list keeps the display order.
            for (FavoriteGroup group : entityManager.createQuery("select g from FavoriteGroup g join g.channels c"
                    + " where c.id = :id order by g.position", FavoriteGroup.class).setParameter("id", channelId).getResultList()) {
                FavoriteGroupCachedDto favoriteGroup = new FavoriteGroupCachedDto(group.getId(), group.getName(), group.getPosition());
                // Each cached group lists only the channel it is stored under, not all channels of
                // the group.
                favoriteGroup.getChannelIds().add(channelId);
                favoriteGroups.add(favoriteGroup);
            }
            // Written even when empty, so a channel taken out of its last group gets an empty
            // list.
            entityCacheStorage.putFavoriteGroups(entityCacheKeyGenerator.generateChannelKey(channelId), favoriteGroups);
        }
    }

    // EPG

    /**
     * Reloads the cached daily EPG, yesterday to six days ahead, of every channel fed by the
     * source and drops the short EPG built from it, reporting progress as the cache stage.
     */
    public void refreshCacheByEpgSource(EpgSource epgSource) {
        Integer epgSourceId = epgSource.getId();
        // Only channels whose EPG source channel belongs to this source are refreshed.
        List<Integer> channelIds = entityManager
                .createQuery("select c.id from Channel c where c.epgSourceChannel.source.id = :id", Integer.class)
                .setParameter("id", epgSourceId).getResultList();
        // Progress 0 is published before any work, so listeners see the stage start even when
        // there are no channels.
        eventPublisher.publishEvent(new CacheProgressValueEvent(epgSource, epgSourceId, 0));
        for (int i = 0; i < channelIds.size(); i++) {
            Integer channelId = channelIds.get(i);
            // day runs from -1 to 6, eight days: yesterday, today and six days ahead, each taken
            // at the start of that day.
            for (int day = -1; day < 7; day++) {
                Date date = dateProvider.getStartOfDayNowWithInterval(day, ChronoUnit.DAYS);
                // The entry is removed first and then requested from the repository, which is what
                // fills it again from current data.
                entityCacheStorage.removeEpg(entityCacheKeyGenerator.generateEpgKey(channelId, date));
                epgEventCacheRepository.getCachedEpg(channelId, date);
            }
            // Integer percent after each channel: with 3 channels it publishes 33, 66 and 100;
            // with no channels the loop never runs, so there is no division by zero.
            eventPublisher.publishEvent(new CacheProgressValueEvent(epgSource, epgSourceId, 100 * (i + 1) / channelIds.size()));
        }
        // The short EPG is built from the daily entries, so all of it is dropped once they change.
        entityCacheStorage.cleanAll(EntityCacheStorage.CacheConfiguration.DAILY_SHORT_EPG_CACHE_REGION);
        // Published even when the last step already reported 100, so a source without channels
        // also reaches 100.
        eventPublisher.publishEvent(new CacheProgressValueEvent(epgSource, epgSourceId, 100));
        logger.info("EPG cache refreshed for {} channels of {}.", channelIds.size(), epgSource);
    }

    /**
     * Daily: drops the cached daily and short EPG, which then holds past days, and fills the days
     * from yesterday to a week ahead again.
     */
    @Scheduled(cron = "${scheduler.epg-cache.cron}")
    public void refreshEpgCache() {
        // The short EPG goes first, since it is built from the daily one; findOneWeekEpg then
        // refills the daily entries.
        entityCacheStorage.cleanAll(EntityCacheStorage.CacheConfiguration.DAILY_SHORT_EPG_CACHE_REGION);
        entityCacheStorage.cleanAll(EntityCacheStorage.CacheConfiguration.CHANNEL_DAILY_EPG_CACHE_REGION);
        epgEventCacheRepository.findOneWeekEpg();
    }

    /**
     * Builds the short EPG of the next minute ahead of the device asking for it.
     */
    @Async
    public void preloadFutureShortEpg(String tariffsHash, List<ChannelCachedDto> channels) {
        // @Async applies only through the Spring proxy; a call from inside this class runs on the
        // caller's thread.
        epgEventCacheRepository.getShortEpg(tariffsHash, channels, 1);
    }

    // Devices

    public void refreshRemoteDeviceCache(Device device) {
        RemoteDevice remoteDevice = entityCacheStorage.getRemoteDevice(device.getUniqueId());
        // Only a device already in the cache, that is a connected one, is updated; the new entry
        // is built from the entity and from the cached one.
        if (remoteDevice != null) {
            entityCacheStorage.putRemoteDevice(new RemoteDevice(device, remoteDevice));
        }
    }

    public void cleanRemoteDeviceCache(Device device) {
        // Keyed by the device's unique id, as in refreshRemoteDeviceCache.
        entityCacheStorage.removeRemoteDevice(device.getUniqueId());
    }
}
