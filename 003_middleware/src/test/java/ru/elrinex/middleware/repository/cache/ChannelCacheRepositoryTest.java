/*
 * Builds a provider, tariff, two tagged channels, a subscribed account and a device with plain
 * SQL, then reads the device's channels through ChannelCacheRepository. The first check sees only
 * the channel of the tariff's single tag. A second tag linked by SQL alone leaves the cached list
 * unchanged until an UpdateCacheOnTarifChanged event is published, after which the test polls
 * until both channels appear. Row ids are kept in fields so the @AfterEach method can remove every
 * row, children before parents.
 */
package ru.elrinex.middleware.repository.cache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

import ru.elrinex.middleware.IntegrationTest;
import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.event.channel.UpdateCacheOnTarifChanged;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.repository.TarifRepository;

/**
 * A device gets the channels of its account's tariff through the tariff's channel tags, from the
 * cache, and the cache follows a change of the tariff's tags once the change is announced.
 */
class ChannelCacheRepositoryTest extends IntegrationTest {

    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private TransactionTemplate transactionTemplate;
    @Autowired
    private ApplicationEventPublisher eventPublisher;
    @Autowired
    private ChannelCacheRepository channelCacheRepository;
    @Autowired
    private DeviceRepository deviceRepository;
    @Autowired
    private TarifRepository tarifRepository;

    /**
     * Ids of the rows the test creates. They stay null in the test that inserts nothing, where
     * cleanUp's DELETEs with id = NULL match no row.
     */
    private Integer provider, tarifTag, tarif, account, device;
    private Integer[] tags = new Integer[2], channels = new Integer[2];

    @Test
    void deviceChannelsComeFromTariffTagsAndFollowTariffChanges() throws InterruptedException {
        provider = insert("INSERT INTO provider (allow_device_subscription, allow_quick_device_bind, enable_strict_security, "
                + "enabled, flussonic_auth_enabled, provider_change_allowed, provider_name) "
                + "VALUES (false, false, false, true, false, false, 'cache test')");
        tarifTag = insert("INSERT INTO tarif_tag (enabled, main, name, position) VALUES (true, true, 'cache test', 0)");
        tarif = insert("INSERT INTO tarif (enabled, tarif_name, public, show_on_www, tag_id, provider_id) "
                + "VALUES (true, 'cache test', false, false, ?, ?)", tarifTag, provider);
        // A random base in 100000..899999 makes clashes of text names and display numbers with
        // other rows unlikely. The channels get number and number - 1, for example 500000 and
        // 499999.
        int number = 100000 + new Random().nextInt(800000);
        for (int i = 0; i < 2; i++) {
            tags[i] = insert("INSERT INTO channel_tag (name) VALUES ('cache test')");
            channels[i] = insert("INSERT INTO channel (display_name, enabled, flussonic_auth_enabled, record_enabled, "
                    + "text_name, timeshift_enabled, need_scramble, display_number) VALUES ('cache test', true, false, false, ?, false, false, ?)",
                    "cache test " + (number - i), number - i);
            jdbc.update("INSERT INTO channel_tag_channel (channel_id, channel_tag_id) VALUES (?, ?)", channels[i], tags[i]);
        }
        // Only the first tag is given to the tariff at first.
        jdbc.update("INSERT INTO tarif_channel_tag (tarif_id, channel_tag_id) VALUES (?, ?)", tarif, tags[0]);
        account = insert("INSERT INTO account (can_autodisable, enabled, fullname, m3u_allowed, provider_id) "
                + "VALUES (false, true, 'cache test', false, ?)", provider);
        // The subscription began a day ago, so it is already running when the channels are read.
        jdbc.update("INSERT INTO account_subscription (start, tarif_id, account_id) VALUES (now() - interval '1 day', ?, ?)",
                tarif, account);
        device = insert("INSERT INTO device (unique_id, account_id, provider_id) VALUES (?, ?, ?)",
                UUID.randomUUID().toString(), account, provider);

        // The device sees just channels[0], the channel behind the tariff's single tag.
        assertEquals(List.of(channels[0]), channelIds());

        // Linking the second tag by SQL alone must not change the result, which shows the list
        // comes from the cache and not from a fresh query.
        jdbc.update("INSERT INTO tarif_channel_tag (tarif_id, channel_tag_id) VALUES (?, ?)", tarif, tags[1]);
        assertEquals(List.of(channels[0]), channelIds());

        // The tariff is loaded and the event published inside one transaction.
        transactionTemplate.execute(status -> {
            eventPublisher.publishEvent(new UpdateCacheOnTarifChanged(tarifRepository.findById(tarif).get()));
            return null;
        });
        // channels[1] comes first because its display number is one lower than that of
        // channels[0].
        List<Integer> expected = List.of(channels[1], channels[0]);
        // The cached list may change only after publishEvent returns, so it is polled up to 50
        // times at 100 ms, about 5 s. If it never matched, the assert after the loop reports the
        // last list.
        for (int i = 0; i < 50 && !expected.equals(channelIds()); i++) {
            Thread.sleep(100);
        }
        assertEquals(expected, channelIds());
    }

    @Test
    void aTariffsHashNotInTheCacheGivesNoChannels() {
        // An unknown hash yields an empty list, not null or an exception.
        assertEquals(List.of(), channelCacheRepository.getChannels("unknown " + UUID.randomUUID()));
    }

    /**
     * Reloads the device on each call and maps the cached DTOs to their ids, keeping the cache's
     * order.
     */
    private List<Integer> channelIds() {
        Device found = deviceRepository.findById(device).get();
        return channelCacheRepository.getChannels(found, true, false).stream()
                .map(ChannelCachedDto::getId).collect(Collectors.toList());
    }

    /**
     * Appends the PostgreSQL RETURNING id clause, so sql must be a single INSERT producing exactly
     * one row, whose id is returned.
     */
    private Integer insert(String sql, Object... args) {
        return jdbc.queryForObject(sql + " RETURNING id", Integer.class, args);
    }

    @AfterEach
    void cleanUp() {
        // Deletes run in the reverse order of creation, removing the device and link rows before
        // the rows they point to.
        jdbc.update("DELETE FROM device WHERE id = ?", device);
        jdbc.update("DELETE FROM account_subscription WHERE account_id = ?", account);
        jdbc.update("DELETE FROM account WHERE id = ?", account);
        jdbc.update("DELETE FROM tarif_channel_tag WHERE tarif_id = ?", tarif);
        for (int i = 0; i < 2; i++) {
            jdbc.update("DELETE FROM channel_tag_channel WHERE channel_tag_id = ?", tags[i]);
            jdbc.update("DELETE FROM channel WHERE id = ?", channels[i]);
            jdbc.update("DELETE FROM channel_tag WHERE id = ?", tags[i]);
        }
        jdbc.update("DELETE FROM tarif WHERE id = ?", tarif);
        jdbc.update("DELETE FROM tarif_tag WHERE id = ?", tarifTag);
        jdbc.update("DELETE FROM provider WHERE id = ?", provider);
    }
}
