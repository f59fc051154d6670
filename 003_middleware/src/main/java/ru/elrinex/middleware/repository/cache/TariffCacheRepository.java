/*
 * Turns a device's current access into a tariffs hash through EntityCacheManager. It also finds
 * the subscription that grants one channel, using a JPQL query. Tariff ids are collected into a
 * sorted set before putTariffs, so the same ids give the same input whatever order the refresh
 * calls return them in. All public methods run in the read-only transaction declared on the class.
 */
package ru.elrinex.middleware.repository.cache;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.model.AbstractSubscription;
import ru.elrinex.middleware.model.AccountSubscription;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceSubscription;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.util.cache.EntityCacheManager;

/**
 * Gives the tariffs hash a subscriber sees now: an authorized device gets the tariffs of its own
 * and its account's active subscriptions, an unauthorized one with free channels the free tariffs
 * of its provider (provider-wide and for its device type), anyone else the empty set. The sets
 * are read from the database on each call, so subscriptions that start or stop take effect at
 * once; the hash then keys the cached channel lists.
 */
@Component
@Transactional(readOnly = true)
public class TariffCacheRepository {

    private final EntityCacheManager entityCacheManager;

    @PersistenceContext
    private EntityManager entityManager;

    public TariffCacheRepository(EntityCacheManager entityCacheManager) {
        this.entityCacheManager = entityCacheManager;
    }

    public String getTariffsHash(Device device, boolean authorized, boolean freeChannelsAllowed) {
        // The TreeSet drops duplicates, such as a tariff coming from both sources, and orders the
        // ids: {7, 3, 7} becomes [3, 7].
        Set<Integer> tariffIds = new TreeSet<>();
        if (authorized) {
            // the device's own tariffs with its account's
            tariffIds.addAll(entityCacheManager.refreshTariffsCacheByDeviceSubscriptions(device));
        } else if (freeChannelsAllowed && device.getProvider() != null) {
            // Reached only when free channels are allowed and a provider exists. An unauthorized
            // device without these ends with an empty set.
            Provider provider = device.getProvider();
            tariffIds.addAll(entityCacheManager.refreshTariffsCacheByProviders(List.of(provider)));
            // Without a device type, only the provider-wide free tariffs apply.
            if (device.getDeviceType() != null) {
                tariffIds.addAll(entityCacheManager.refreshProviderFreeChannelTariffs(provider.getId(), device.getDeviceType().getId()));
            }
        }
        // Reached in every branch, including with an empty set.
        return entityCacheManager.putTariffs(tariffIds);
    }

    /**
     * Always takes the authorized branch, so the provider's free tariffs are never added.
     */
    public String getTariffsHashForAuthorizedDeviceOnly(Device device) {
        return getTariffsHash(device, true, false);
    }

    /**
     * Uses the account's subscriptions alone; no device-level tariffs are included.
     */
    public String getTariffsHashByAccountSubscriptions(Integer accountId) {
        return entityCacheManager.putTariffs(entityCacheManager.refreshAccountTariffs(accountId));
    }

    /**
     * The active subscription of the device, or else of its account, that gives the channel; null
     * when the device is not authorized or no subscription gives it.
     */
    public AbstractSubscription getChannelSubscriptionData(Device device, boolean authorized, Integer channelId) {
        if (!authorized) {
            return null;
        }
        // Device subscriptions are checked first. The account is consulted only when none covers
        // the channel, so a device subscription wins even if an account one also grants it.
        AbstractSubscription subscription = findSubscription(DeviceSubscription.class, "device", device.getId(), channelId);
        if (subscription == null && device.getAccount() != null) {
            subscription = findSubscription(AccountSubscription.class, "account", device.getAccount().getId(), channelId);
        }
        return subscription;
    }

    /**
     * Builds JPQL from the entity's simple class name and the owner path (device or account), so
     * both must match mapped names. A subscription matches when its tarif reaches the channel
     * through channelTags, it has started, and its stop is null or not yet passed, both bounds
     * inclusive. The earliest start wins, and setMaxResults(1) fetches only that row.
     */
    private <T extends AbstractSubscription> T findSubscription(Class<T> type, String owner, Integer ownerId, Integer channelId) {
        List<T> subscriptions = entityManager.createQuery("select s from " + type.getSimpleName() + " s join s.tarif t"
                        + " join t.channelTags ct join ct.channels c where s." + owner + ".id = :owner and c.id = :channel"
                        + " and s.start <= :now and (s.stop is null or s.stop >= :now) order by s.start", type)
                .setParameter("owner", ownerId).setParameter("channel", channelId).setParameter("now", new Date())
                .setMaxResults(1).getResultList();
        // Null when no subscription matches.
        return subscriptions.isEmpty() ? null : subscriptions.get(0);
    }
}
