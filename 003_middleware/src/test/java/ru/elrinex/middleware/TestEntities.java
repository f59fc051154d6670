/*
 * Builds channel, media and tariff graphs straight through a JPA EntityManager, so callers must
 * hold an open transaction. Each method persists parents before the rows that refer to them. Both
 * subscribe overloads share one body, which creates a tariff tag, a tariff and then the
 * subscription.
 */
package ru.elrinex.middleware;

import java.util.Collections;
import java.util.Date;

import javax.persistence.EntityManager;

import ru.elrinex.middleware.model.AbstractSubscription;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.AccountSubscription;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.ChannelTag;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.Tarif;
import ru.elrinex.middleware.model.TarifTag;
import ru.elrinex.middleware.model.media.Media;
import ru.elrinex.middleware.model.media.MediaServer;
import ru.elrinex.middleware.model.media.MulticastMediaServer;

/**
 * Rows the tests of the subscriber APIs share, persisted in the caller's transaction.
 */
public final class TestEntities {

    private TestEntities() {
    }

    /**
     * An enabled channel with the tag and the next free display number, live on a multicast server at resourceId.
     */
    public static Channel multicastChannel(EntityManager entityManager, String id, String textName, ChannelTag tag,
                                           String resourceId) {
        Channel channel = new Channel();
        channel.setDisplayName("Channel " + id);
        channel.setTextName(textName);
        // The next display number is the table maximum plus one: a maximum of 12 gives 13, and an
        // empty table (null maximum) gives 1.
        Integer maxNumber = entityManager.createQuery("select max(c.displayNumber) from Channel c", Integer.class).getSingleResult();
        channel.setDisplayNumber(maxNumber == null ? 1 : maxNumber + 1);
        channel.setEnabled(true);
        channel.getTags().add(tag);
        // The channel is persisted before the media that lists it, and the server before the media
        // that points at it.
        entityManager.persist(channel);
        MulticastMediaServer server = new MulticastMediaServer();
        server.setName("mcast-" + id);
        entityManager.persist(server);
        Media media = new Media();
        media.setName("media-" + id);
        media.setMediaServer(server);
        media.setResourceId(resourceId);
        media.setPurposes(Collections.singletonList(Media.Purpose.LIVE));
        media.setNoCasMediaType(MediaServer.MediaType.MULTICAST);
        media.setChannels(Collections.singletonList(channel));
        entityManager.persist(media);
        return channel;
    }

    /**
     * An enabled tariff of the provider, named as its tag, giving the channels of the channel tag, and the account's
     * subscription to it since yesterday.
     */
    public static void subscribe(EntityManager entityManager, String name, Provider provider, Account account,
                                 ChannelTag channelTag) {
        // The account subscription only needs its account set; the tariff and start come from the
        // overload below.
        AccountSubscription subscription = new AccountSubscription();
        subscription.setAccount(account);
        subscribe(entityManager, name, provider, channelTag, subscription);
    }

    /**
     * The tariff as above and the given subscription (of an account or a device) to it since yesterday.
     */
    public static void subscribe(EntityManager entityManager, String name, Provider provider, ChannelTag channelTag,
                                 AbstractSubscription subscription) {
        // name is used for both the tariff tag and the tariff, so one string names them both.
        TarifTag tarifTag = new TarifTag();
        tarifTag.setName(name);
        tarifTag.setProvider(provider);
        entityManager.persist(tarifTag);
        Tarif tarif = new Tarif();
        tarif.setName(name);
        tarif.setTag(tarifTag);
        tarif.setProvider(provider);
        tarif.setEnabled(true);
        // Adding the channel tag is the only link from this tariff to channels.
        tarif.getChannelTags().add(channelTag);
        entityManager.persist(tarif);
        subscription.setTarif(tarif);
        // 86,400,000 ms is 24 hours, so the start lies one day before the current time.
        subscription.setStart(new Date(System.currentTimeMillis() - 86_400_000L));
        // The subscription goes last because it refers to the tariff persisted just above.
        entityManager.persist(subscription);
    }
}
