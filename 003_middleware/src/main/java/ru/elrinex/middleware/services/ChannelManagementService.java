/*
 * Keeps entity caches and device notifications in step with changes to tariffs, channel tags,
 * channels, favourite groups and EPG sources. Async listeners run after the publishing transaction
 * commits. They refresh the matching cache parts, publish CAS and device-notification events, and
 * raise channel or channel-tag flags in ConfigurationService. Changed channels are not cached at
 * once but wait in changedChannels. checkAndNotifyOnChannelsChanged, run on a fixed delay, then
 * sees the flag, drains the map through updateChannels, bumps the channel version and notifies
 * online devices. Tag changes take the same flag path without a drain.
 */
package ru.elrinex.middleware.services;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.scheduling.annotation.Async;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.event.TransactionalEventListener;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.epg.EpgManager;
import ru.elrinex.middleware.event.cas.CasEventFactory;
import ru.elrinex.middleware.event.cas.ContentStateChanged;
import ru.elrinex.middleware.event.channel.UpdateCacheOnChannelChanged;
import ru.elrinex.middleware.event.channel.UpdateCacheOnChannelDeleted;
import ru.elrinex.middleware.event.channel.UpdateCacheOnChannelTagChanged;
import ru.elrinex.middleware.event.channel.UpdateCacheOnChannelTagDeleted;
import ru.elrinex.middleware.event.channel.UpdateCacheOnFavoriteGroupChanged;
import ru.elrinex.middleware.event.channel.UpdateCacheOnFavoriteGroupDeleted;
import ru.elrinex.middleware.event.channel.UpdateCacheOnTarifChanged;
import ru.elrinex.middleware.event.device.NotifyDevicesOnline;
import ru.elrinex.middleware.event.epg.EpgSourceChannelChanged;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.AccountSubscription;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.ChannelTag;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceSubscription;
import ru.elrinex.middleware.model.FavoriteGroup;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderFreeChannel;
import ru.elrinex.middleware.model.Tarif;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.util.cache.EntityCacheManager;

@Service
public class ChannelManagementService {
    private static final Logger logger = LogManager.getLogger();

    private final ConfigurationService configurationService;
    private final ChannelRepository channelRepository;

    /**
     * Holds channels changed since the last updateChannels run, each mapped to its tags. Async
     * listeners fill it and updateChannels drains it, which is why it is a concurrent map. A
     * channel that changes twice keeps only its latest state and tag list.
     */
    public final Map<Channel, List<ChannelTag>> changedChannels = new ConcurrentHashMap<>();

    private final EntityCacheManager entityCacheManager;
    private final ApplicationEventPublisher eventPublisher;
    private final EpgManager epgManager;
    private final CasEventFactory casEventFactory;

    @Autowired
    public ChannelManagementService(
            ConfigurationService configurationService,
            ChannelRepository channelRepository,
            EntityCacheManager entityCacheManager,
            ApplicationEventPublisher eventPublisher,
            EpgManager epgManager,
            CasEventFactory casEventFactory) {
        this.configurationService = configurationService;
        this.channelRepository = channelRepository;
        this.entityCacheManager = entityCacheManager;
        this.eventPublisher = eventPublisher;
        this.casEventFactory = casEventFactory;
        this.epgManager = epgManager;
    }

    /**
     * Dispatches on the type of the event source and ignores other types. A Tarif rebuilds all
     * tariff caches, refreshes its own channel-tag cache, and notifies online devices and CAS.
     * Each other type refreshes only the slice of cache tied to that source.
     */
    @TransactionalEventListener(UpdateCacheOnTarifChanged.class)
    @Async
    public void handleTarifChanged(UpdateCacheOnTarifChanged event) {
        Object source = event.getSource();

        if (source instanceof Tarif) {
            Tarif tarif = (Tarif) source;
            this.refreshTariffsCaches();
            this.entityCacheManager.refreshChannelTagsCache(Collections.singletonList(tarif));

            this.eventPublisher.publishEvent(new NotifyDevicesOnline(tarif));
            this.eventPublisher.publishEvent(casEventFactory.create(tarif));
        } else if (source instanceof ChannelTag) {
            ChannelTag channelTag = (ChannelTag) source;

            List<Tarif> tariffs = channelTag.getTarifs();
            this.entityCacheManager.refreshChannelTagsCache(tariffs);

            this.eventPublisher.publishEvent(casEventFactory.create(channelTag, tariffs));
        } else if (source instanceof Provider) {
            Provider provider = (Provider) source;

            this.entityCacheManager.refreshTariffsCacheByProviders(Collections.singletonList(provider));
        } else if (source instanceof ProviderFreeChannel) {
            ProviderFreeChannel providerFreeChannel = (ProviderFreeChannel) source;

            this.entityCacheManager.refreshTariffsCacheByProviderFreeChannels(Collections.singletonList(providerFreeChannel), event.getPreviousDeviceTypeId());
        } else if (source instanceof AccountSubscription) {
            AccountSubscription accountSubscription = (AccountSubscription) source;
            Account account = accountSubscription.getAccount();

            // The cache refresh is skipped when the subscription has no account, but the CAS event
            // below is created and published either way. The device branch behaves the same.
            if (account != null) {
                this.entityCacheManager.refreshTariffsCacheByAccountSubscriptions(account);
            }

            this.eventPublisher.publishEvent(casEventFactory.create(account));

        } else if (source instanceof DeviceSubscription) {
            DeviceSubscription deviceSubscription = (DeviceSubscription) source;
            Device device = deviceSubscription.getDevice();

            if (device != null) {
                this.entityCacheManager.refreshTariffsCacheByDeviceSubscriptions(device);
            }

            this.eventPublisher.publishEvent(casEventFactory.create(device));
        }
    }

    /**
     * A ChannelTag source refreshes the tag cache of every tariff it belongs to, while a Tarif
     * source refreshes only its own. The tag flag is raised after every event, even for other
     * source types, so the next scheduled check bumps the channel version.
     */
    @TransactionalEventListener(UpdateCacheOnChannelTagChanged.class)
    @Async
    public void handleChannelTagChange(UpdateCacheOnChannelTagChanged event) {
        Object source = event.getSource();

        if (source instanceof ChannelTag) {
            ChannelTag channelTag = (ChannelTag) source;

            List<Tarif> tariffs = channelTag.getTarifs();
            this.entityCacheManager.refreshChannelTagsCache(tariffs);

            this.eventPublisher.publishEvent(casEventFactory.create(channelTag, tariffs));
        } else if (source instanceof Tarif) {
            Tarif tarif = (Tarif) source;

            this.entityCacheManager.refreshChannelTagsCache(Collections.singletonList(tarif));

            this.eventPublisher.publishEvent(casEventFactory.create(tarif));
        }

        this.configurationService.setChannelTagConfigState(true);
    }

    /**
     * The tariffs come from the event rather than from the tag. The tag cache refresh is skipped
     * when the list is empty, yet CAS still gets the event. The flag is raised only for a
     * ChannelTag source.
     */
    @TransactionalEventListener(UpdateCacheOnChannelTagDeleted.class)
    @Async
    public void handleChannelTagDelete(UpdateCacheOnChannelTagDeleted event) {
        Object source = event.getSource();

        if (source instanceof ChannelTag) {
            ChannelTag channelTag = (ChannelTag) source;
            this.entityCacheManager.refreshChannelsCache(Collections.singletonList(channelTag));

            List<Tarif> tariffs = event.getTariffs();
            if (!tariffs.isEmpty()) {
                this.entityCacheManager.refreshChannelTagsCache(tariffs);
            }

            this.eventPublisher.publishEvent(casEventFactory.create(channelTag, tariffs));
            this.configurationService.setChannelTagConfigState(true);
        }
    }

    /**
     * A Channel source is only queued for the next updateChannels run, while a ChannelTag source
     * refreshes that tag's channel cache at once. The channel flag is raised for any source, so
     * checkAndNotifyOnChannelsChanged picks the change up.
     */
    @TransactionalEventListener(UpdateCacheOnChannelChanged.class)
    @Async
    public void handleChannelChange(UpdateCacheOnChannelChanged event) {
        Object source = event.getSource();

        if (source instanceof Channel) {
            Channel channel = (Channel) source;
            List<ChannelTag> channelTags = channel.getTags();
            // a put keeps a key already there (equal by id), so the earlier state is removed first
            this.changedChannels.remove(channel);
            this.changedChannels.put(channel, channelTags);
            this.eventPublisher.publishEvent(casEventFactory.create(channel, channelTags));
        } else if (source instanceof ChannelTag) {
            ChannelTag channelTag = (ChannelTag) source;

            this.entityCacheManager.refreshChannelsCache(Collections.singletonList(channelTag));

            this.eventPublisher.publishEvent(casEventFactory.create(channelTag, channelTag.getTarifs()));
        }

        this.configurationService.setChannelConfigState(true);
    }

    /**
     * The deleted channel is dropped from the pending map first, so a later updateChannels cannot
     * put it back into the cache. It is then removed from the cache and from favourite groups. Tag
     * caches are rebuilt only when the event lists tags, and ContentStateChanged is also published
     * for the channel id.
     */
    @TransactionalEventListener(UpdateCacheOnChannelDeleted.class)
    @Async
    public void handleChannelDelete(UpdateCacheOnChannelDeleted event) {
        Object source = event.getSource();

        if (source instanceof Channel) {
            Channel channel = (Channel) source;

            this.changedChannels.remove(channel);
            this.entityCacheManager.removeChannel(channel);
            this.entityCacheManager.refreshFavoriteGroupsCache(Collections.singletonList(channel.getId()));

            List<ChannelTag> channelTags = event.getChannelTags();
            if (!channelTags.isEmpty()) {
                this.entityCacheManager.refreshChannelsCache(channelTags);
            }

            eventPublisher.publishEvent(casEventFactory.create(channel, channelTags));
            eventPublisher.publishEvent(new ContentStateChanged(channel, channel.getId()));
        }

        this.configurationService.setChannelConfigState(true);
    }

    /**
     * For a FavoriteGroup, the ids of its channels are read from the repository and all of them
     * are refreshed. A Channel source refreshes only its own id.
     */
    @TransactionalEventListener(UpdateCacheOnFavoriteGroupChanged.class)
    @Async
    public void handleFavoriteGroupChange(UpdateCacheOnFavoriteGroupChanged event) {
        Object source = event.getSource();

        if (source instanceof Channel) {
            Channel channel = (Channel) source;
            this.entityCacheManager.refreshFavoriteGroupsCache(Collections.singletonList(channel.getId()));
        } else if (source instanceof FavoriteGroup) {
            FavoriteGroup favoriteGroup = (FavoriteGroup) source;

            List<Integer> channelIds = this.channelRepository.findByFavoritesGroup(favoriteGroup.getId());
            this.entityCacheManager.refreshFavoriteGroupsCache(channelIds);
        }
    }

    /**
     * The channel ids come from the event, and an empty list skips the refresh.
     */
    @TransactionalEventListener(UpdateCacheOnFavoriteGroupDeleted.class)
    @Async
    public void handleFavoriteGroupDelete(UpdateCacheOnFavoriteGroupDeleted event) {
        Object source = event.getSource();

        if (source instanceof FavoriteGroup) {

            List<Integer> channelIds = event.getChannelIds();
            if (!channelIds.isEmpty()) {
                this.entityCacheManager.refreshFavoriteGroupsCache(channelIds);
            }
        }
    }

    /**
     * The flag is raised before the source type is checked, so every such event leads to a new
     * channel version. The EPG import for the channel runs on this async listener's thread.
     */
    @TransactionalEventListener(EpgSourceChannelChanged.class)
    @Async
    public void handleEpgSourceChannelChange(EpgSourceChannelChanged event) {
        this.configurationService.setChannelConfigState(true);

        Object source = event.getSource();
        if (source instanceof Channel) {
            Channel channel = (Channel) source;

            logger.info("Starting EPG import for {} due to changing EPG source channel.", channel);
            epgManager.importEPGForChannel(channel);
        }
    }

    /**
     * Clears all tariff caches, then rebuilds them from provider free channels, providers, device
     * subscriptions and account subscriptions in that order.
     */
    public void refreshTariffsCaches() {
        this.entityCacheManager.cleanTariffsCaches();
        this.entityCacheManager.refreshTariffsCacheByProviderFreeChannels();
        this.entityCacheManager.refreshTariffsCacheByProviders();
        this.entityCacheManager.refreshTariffsCacheByDeviceSubscriptions();
        this.entityCacheManager.refreshTariffsCacheByAccountSubscriptions();
    }

    /**
     * Caches every queued channel, then refreshes the channel cache once for the union of their
     * tags, so a tag shared by several changed channels is refreshed a single time. Nothing
     * happens when nothing is queued.
     */
    public void updateChannels() {
        if (!this.changedChannels.isEmpty()) {
            logger.debug("Starting to update cache for channels updated at {}.", new Date());

            // The pending changes are copied and only the copied entries are removed, so the update
            // works on a fixed set while listeners keep adding entries.
            Map<Channel, List<ChannelTag>> channelsIndex = new HashMap<>(this.changedChannels);
            // An entry is removed only if the map still holds the very list seen in the copy,
            // compared by reference. Example: channel 5 is queued with list A and copied, then
            // re-queued with list B. computeIfPresent finds B, keeps it, and channel 5 is
            // processed again on the next run.
            channelsIndex.forEach((channel, tags) ->
                    this.changedChannels.computeIfPresent(channel, (c, t) -> t == tags ? null : t));

            Set<Channel> channels = channelsIndex.keySet();
            Set<ChannelTag> channelTags = new HashSet<>();
            for (Map.Entry<Channel, List<ChannelTag>> entry : channelsIndex.entrySet()) {
                channelTags.addAll(entry.getValue());
            }

            for (Channel channel : channels){
                this.entityCacheManager.putChannel(channel);
            }

            logger.debug("List of channel tags to be updated: {}", channelTags);

            this.entityCacheManager.refreshChannelsCache(
                    new ArrayList<>(channelTags)
            );

            logger.debug("Completed the cache update for channels updated at {}.", new Date());
        }
    }

    /**
     * The flag is cleared before updateChannels runs. A change that arrives during the update
     * therefore raises it again and is handled on the next run instead of being lost.
     */
    @Scheduled(fixedDelayString = "${scheduler.channel-check.delay}")
    public void checkAndNotifyOnChannelsChanged() {
        if (this.configurationService.getChannelConfigState()) {
            this.configurationService.setChannelConfigState(false);

            this.updateChannels();

            this.configurationService.incrementChannelVersion();

            // notify on channel change everyone
            eventPublisher.publishEvent(new NotifyDevicesOnline("StateChannelConfig"));
        }
    }

    /**
     * Only bumps the shared channel version and notifies devices, because the listeners that
     * raised this flag already refreshed the tag caches themselves. It shares its delay setting
     * with the channel check.
     */
    @Scheduled(fixedDelayString = "${scheduler.channel-check.delay}")
    public void checkAndNotifyOnChannelTagsChanged() {
        if (this.configurationService.getChannelTagConfigState()) {
            this.configurationService.setChannelTagConfigState(false);

            // notify clients on channelTag change, e.g. some channel was added or excluded to/from group
            this.configurationService.incrementChannelVersion();
            eventPublisher.publishEvent(new NotifyDevicesOnline("StateChannelTagConfig"));
        }
    }
}
