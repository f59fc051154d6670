/*
 * Runs the middleware against a stub key server to check two paths: a tariff change is pushed to
 * the key server as a signed user update, and the DRM access info lists a device's channels with
 * their dates. Each test starts a stub and registers a matching CasServer row, so the stub and the
 * middleware can call each other. Test data for each test instance is built in its own transaction
 * and tagged with a random suffix. Waiting on asynchronous delivery is done by polling with a
 * deadline. The pending queue is read straight from the cas_command table.
 */
package ru.elrinex.middleware.api.drm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Collections;
import java.util.Date;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

import ru.elrinex.cas.server.CasKeyServerStub;
import ru.elrinex.middleware.IntegrationTest;
import ru.elrinex.middleware.event.channel.UpdateCacheOnTarifChanged;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.CasServer;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.ChannelTag;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceSubscription;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.Tarif;
import ru.elrinex.middleware.model.TarifTag;
import ru.elrinex.middleware.services.cas.CasSender;

class CasKeyServerTest extends IntegrationTest {

    @LocalServerPort
    private int port;
    @PersistenceContext
    private EntityManager entityManager;
    @Autowired
    private TransactionTemplate transactionTemplate;
    @Autowired
    private ApplicationEventPublisher eventPublisher;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private CasSender casSender;

    /**
     * First 8 characters of a random UUID. JUnit builds a new instance for each test method, so
     * every test gets its own suffix for names, keys and ids, and rows from earlier runs cannot
     * clash.
     */
    private final String id = UUID.randomUUID().toString().substring(0, 8);
    /**
     * 86_400_000 ms is 24 hours, so the subscription runs from one day before the test to one day
     * after it and is active while the test runs.
     */
    private final Date start = new Date(System.currentTimeMillis() - 86_400_000L);
    private final Date stop = new Date(System.currentTimeMillis() + 86_400_000L);

    @Test
    void tariffChangeReachesTheKeyServerSignedAndWaitsInTheQueueWhileItIsDown() throws Exception {
        // Starts the stub and stores a CasServer with the stub's name, key and address, so the
        // middleware can reach it.
        CasKeyServerStub keyServer = keyServer("update");
        // The stub calls the middleware with the registered name and key; a 204 shows the
        // credentials were accepted before any update is expected.
        assertEquals("204", keyServer.get(middleware(), "/api/drm/subscribe")[0]);
        Device device = subscribedDevice();
        // Path the stub is expected to receive for this device: its unique id followed by "/user".
        String update = "/update/" + device.getUniqueId() + "/user";

        changeTariff(device);
        // The update goes out asynchronously, so the test polls until the stub has recorded a
        // signed call on that path.
        await(() -> keyServer.getCalls().stream().anyMatch(call -> call.path.equals(update) && call.signed));

        keyServer.stop();
        // With the key server down, the second change cannot be delivered and must stay in
        // cas_command as a pending command.
        changeTariff(device);
        await(() -> queued(device) > 0);

        // Restarts on the same port with the same name and key, so the stored remote address and
        // credentials still point at this stub.
        CasKeyServerStub restarted = new CasKeyServerStub(keyServer.getPort(), "cas-update-" + id, "key-" + id).start();
        try {
            // Runs the retry step directly instead of waiting for the scheduler; afterwards the
            // queue must be empty and the restarted stub must hold the signed update.
            casSender.onScheduler();
            assertEquals(0, queued(device));
            assertTrue(restarted.getCalls().stream().anyMatch(call -> call.path.equals(update) && call.signed));
        } finally {
            restarted.stop();
        }
    }

    @Test
    void accessInfoListsTheChannelsOfTheDeviceWithTheirDates() throws Exception {
        CasKeyServerStub keyServer = keyServer("access");
        try {
            Device device = subscribedDevice();

            // Access info is looked up by the device's auth key, not by its unique id.
            String[] answer = keyServer.get(middleware(), "/api/drm/access_info/" + device.getAuthkey());
            // The body is passed as the failure message, so a non-200 answer shows what the server
            // returned.
            assertEquals("200", answer[0], answer[1]);
            JsonNode user = new ObjectMapper().readTree(answer[1]);
            assertEquals(device.getUniqueId(), user.get("id").asText());
            JsonNode access = user.get("accessInfoList").get(0);
            // contentId is the channel's text name, set to "ch_" plus the suffix in
            // subscribedDevice.
            assertEquals("ch_" + id, access.get("contentId").asText());
            // Both dates come back as epoch milliseconds equal to the subscription's start and
            // stop.
            assertEquals(start.getTime(), access.get("startDate").asLong());
            assertEquals(stop.getTime(), access.get("endDate").asLong());

            // An auth key that matches no device is answered with 406.
            assertEquals("406", keyServer.get(middleware(), "/api/drm/access_info/unknown-" + id)[0]);
            // This stub is never started; it only makes the request, using the registered name
            // with a key that differs from the stored one, which must be refused with 401.
            assertEquals("401", new CasKeyServerStub(0, "cas-access-" + id, "wrong").get(middleware(), "/api/drm/subscribe")[0]);
        } finally {
            keyServer.stop();
        }
    }

    /**
     * The stub and the CasServer row share the name "cas-<name>-<suffix>" and the key
     * "key-<suffix>"; the row's remote address is the stub's address, so the middleware calls back
     * to this stub.
     */
    private CasKeyServerStub keyServer(String name) throws Exception {
        CasKeyServerStub keyServer = new CasKeyServerStub(0, "cas-" + name + "-" + id, "key-" + id).start();
        CasServer casServer = new CasServer();
        casServer.setName("cas-" + name + "-" + id);
        casServer.setAuthKey("key-" + id);
        casServer.setRemoteAddress(keyServer.getAddress());
        // Persisted in a transaction of its own, so the row is committed before the middleware's
        // request threads look it up.
        transactionTemplate.executeWithoutResult(status -> entityManager.persist(casServer));
        return keyServer;
    }

    /**
     * A device of an enabled account, subscribed to a tariff whose tag holds one channel.
     */
    private Device subscribedDevice() {
        // The whole graph is saved in one transaction: provider, account, channel tag, channel,
        // tariff tag, tariff, device, and a subscription linking the device to the tariff between
        // start and stop.
        return transactionTemplate.execute(status -> {
            Provider provider = new Provider();
            provider.setProviderName("cas-" + id);
            provider.setEnabled(true);
            entityManager.persist(provider);
            Account account = new Account();
            account.setFullname("cas-" + id);
            account.setProvider(provider);
            account.setEnabled(true);
            entityManager.persist(account);
            ChannelTag channelTag = new ChannelTag();
            channelTag.setName("cas-" + id);
            entityManager.persist(channelTag);
            Channel channel = new Channel();
            channel.setDisplayName("cas-" + id);
            channel.setTextName("ch_" + id);
            channel.setEnabled(true);
            channel.setTags(Collections.singletonList(channelTag));
            entityManager.persist(channel);
            TarifTag tarifTag = new TarifTag();
            tarifTag.setName("cas-" + id);
            entityManager.persist(tarifTag);
            Tarif tarif = new Tarif();
            tarif.setName("cas-" + id);
            tarif.setTag(tarifTag);
            tarif.setEnabled(true);
            tarif.setChannelTags(Collections.singletonList(channelTag));
            entityManager.persist(tarif);
            Device device = new Device();
            device.setUniqueId("cas-dev-" + id);
            device.setAuthkey("token-" + id);
            device.setProvider(provider);
            device.setAccount(account);
            entityManager.persist(device);
            DeviceSubscription subscription = new DeviceSubscription();
            subscription.setDevice(device);
            subscription.setTarif(tarif);
            subscription.setStart(start);
            subscription.setStop(stop);
            entityManager.persist(subscription);
            return device;
        });
    }

    /**
     * Saves the device's tariff again, with the event a tariff change publishes.
     */
    private void changeTariff(Device device) {
        // Runs in its own transaction, so the flipped flag is written when the transaction
        // commits.
        transactionTemplate.executeWithoutResult(status -> {
            // getSingleResult works here because subscribedDevice gives each device exactly one
            // subscription; no row or several rows would throw.
            Tarif tarif = entityManager.createQuery("select s.tarif from DeviceSubscription s where s.device.id = :id", Tarif.class)
                    .setParameter("id", device.getId()).getSingleResult();
            // Toggling showOnWww gives the tariff a real change to save without touching the
            // channels it grants.
            tarif.setShowOnWww(!tarif.isShowOnWww());
            // The tests expect this event to make the middleware send a user update for the
            // subscribed device.
            eventPublisher.publishEvent(new UpdateCacheOnTarifChanged(tarif));
        });
    }

    /**
     * Counts commands still queued for this device's user resource; it stays above zero while the
     * key server is down and drops to 0 after a successful retry.
     */
    private int queued(Device device) {
        return jdbcTemplate.queryForObject("select count(*) from cas_command where resource_id = ? and resource_name = 'user'",
                Integer.class, device.getUniqueId());
    }

    /**
     * Base URL of the middleware on the random test port; the stub sends its requests here.
     */
    private String middleware() {
        return "http://127.0.0.1:" + port;
    }

    /**
     * Checks the condition first, so one that already holds returns at once; otherwise it sleeps
     * 100 ms between checks and fails with "timed out" once 15 seconds have passed.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out");
            Thread.sleep(100);
        }
    }
}
