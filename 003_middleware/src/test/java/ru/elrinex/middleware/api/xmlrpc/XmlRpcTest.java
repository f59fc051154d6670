/*
 * Calls the device and provider XML-RPC endpoints of the running server through the Apache XML-RPC
 * client. Each World commits a provider with its own domain and authkey, and an account whose
 * device holds a known auth key. It also commits a subscribed multicast channel whose programme
 * spans the present, then reloads the provider resolver. Device calls go to /devicerpc/ under the
 * world's domain, with the device named by the iptv-device-mac parameter. Provider calls go to
 * /providerrpc/ with basic auth and the provider's key. Failures surface as XmlRpcException
 * carrying the server's fault code, which the tests compare.
 */
package ru.elrinex.middleware.api.xmlrpc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.client.XmlRpcClient;
import org.apache.xmlrpc.client.XmlRpcClientConfigImpl;
import org.apache.xmlrpc.client.XmlRpcLiteHttpTransport;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

import ru.elrinex.middleware.IntegrationTest;
import ru.elrinex.middleware.TestEntities;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.ChannelTag;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderDomain;
import ru.elrinex.middleware.model.media.MediaServer;
import ru.elrinex.middleware.services.provider.ProviderResolverService;

/**
 * Legacy set-top boxes and a billing system call the XML-RPC endpoints.
 */
class XmlRpcTest extends IntegrationTest {

    @LocalServerPort
    private int port;
    @PersistenceContext
    private EntityManager entityManager;
    @Autowired
    private TransactionTemplate transactionTemplate;
    @Autowired
    private ProviderResolverService providerResolverService;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * An operator at its own domain and key, with an account subscribed to one multicast channel
     * whose programme runs now, and the account's device holding an auth key.
     */
    private class World {
        /**
         * Eight UUID characters make each World's names distinct, so two Worlds can coexist in one
         * test.
         */
        final String id = UUID.randomUUID().toString().substring(0, 8);
        final String domain = "rpc-" + id + ".example";
        final String key = "key-" + id;
        final String uid = "xr-" + id;
        final String authKey = "auth-" + id;
        Integer channelId;
        Integer accountId;
        Integer deviceId;

        /**
         * One transaction commits everything before the resolver reload, so the new domain is in
         * the database when it is read.
         */
        World() {
            transactionTemplate.executeWithoutResult(status -> {
                Provider provider = new Provider();
                provider.setProviderName("rpc-" + id);
                provider.setAuthkey(key);
                provider.setEnabled(true);
                provider.setDefaultMediaType(MediaServer.MediaType.MULTICAST);
                entityManager.persist(provider);
                ProviderDomain providerDomain = new ProviderDomain();
                providerDomain.setDomain(domain);
                providerDomain.setProvider(provider);
                entityManager.persist(providerDomain);

                Account account = new Account();
                account.setLogin("login-" + id);
                account.setFullname("Subscriber " + id);
                account.setProvider(provider);
                account.setEnabled(true);
                entityManager.persist(account);
                Device device = new Device();
                device.setUniqueId(uid);
                device.setProvider(provider);
                device.setAccount(account);
                // The device's authkey is the key that device methods expect as their first
                // parameter.
                device.setAuthkey(authKey);
                entityManager.persist(device);

                ChannelTag tag = new ChannelTag();
                tag.setName("tag-" + id);
                entityManager.persist(tag);
                Channel channel = TestEntities.multicastChannel(entityManager, id, "rpc_" + id.replace("-", ""), tag,
                        "239.1.1.2:1234");
                TestEntities.subscribe(entityManager, "tarif-" + id, provider, account, tag);

                EpgEvent event = new EpgEvent();
                event.setChannel(channel);
                // The event began 600,000 ms (10 minutes) ago and ends 3,000,000 ms (50 minutes)
                // from now, so it is running during the test and appears in the short EPG.
                event.setStart(new Date(System.currentTimeMillis() - 600_000L));
                event.setStop(new Date(System.currentTimeMillis() + 3_000_000L));
                event.setTitle("Now on " + id);
                entityManager.persist(event);
                channelId = channel.getId();
                accountId = account.getId();
                deviceId = device.getId();
            });
            providerResolverService.reload();
        }

        /** A box reaches the server at its operator's domain and names itself by its MAC parameter. */
        Object device(String method, Object... params) throws Exception {
            // The domain needs no DNS entry, because client() connects every socket to loopback.
            // No credentials are sent.
            return client("http://" + domain + ":" + port + "/devicerpc/?iptv-device-mac=" + uid, null, null).execute(method, params);
        }

        Object provider(String method, Object... params) throws Exception {
            // Provider calls use the user "billing" with the provider's own authkey as password;
            // that key is what distinguishes one operator from another.
            return client("http://localhost:" + port + "/providerrpc/", "billing", key).execute(method, params);
        }
    }

    /** Every connection goes to the loopback address, whatever host the URL names. */
    private static XmlRpcClient client(String url, String user, String password) throws Exception {
        XmlRpcClientConfigImpl config = new XmlRpcClientConfigImpl();
        config.setServerURL(new URL(url));
        config.setBasicUserName(user);
        config.setBasicPassword(password);
        XmlRpcClient client = new XmlRpcClient();
        client.setConfig(config);
        // The factory creates a new transport for each call; overriding newSocket discards the
        // host name and keeps only the port.
        client.setTransportFactory(() -> new XmlRpcLiteHttpTransport(client) {
            @Override
            protected Socket newSocket(boolean pSSL, String pHostName, int pPort) throws IOException {
                return new Socket(InetAddress.getLoopbackAddress(), pPort);
            }
        });
        return client;
    }

    @Test
    void deviceGetsServerInfoChannelsAndShortEpgAndSendsAViewStatistic() throws Exception {
        World world = new World();

        // Server.getInfo needs no key and names the operator that the domain resolved to.
        Map<?, ?> info = (Map<?, ?>) world.device("Server.getInfo");
        assertEquals("rpc-" + world.id, ((Map<?, ?>) info.get("provider")).get("name"), info.toString());
        assertEquals("java", info.get("server_type"));

        Map<?, ?> list = (Map<?, ?>) world.device("Device.getChannelList", world.authKey);
        Object[] channels = (Object[]) list.get("channels");
        assertEquals(1, channels.length, list.toString());
        Map<?, ?> channel = (Map<?, ?>) channels[0];
        assertEquals(world.channelId, channel.get("id"));
        assertEquals("udp://239.1.1.2:1234", channel.get("url"));
        assertEquals("239.1.1.2:1234", channel.get("source_multicast"));

        Map<?, ?> epg = (Map<?, ?>) world.device("Device.getShortEPG", world.authKey);
        assertTrue(Arrays.stream((Object[]) epg.get("events"))
                .anyMatch(event -> ("Now on " + world.id).equals(((Map<?, ?>) event).get("title"))), epg.toString());

        // A key that does not belong to the device produces fault 401.
        XmlRpcException wrongKey = assertThrows(XmlRpcException.class, () -> world.device("Device.getAccountInfo", "wrong"));
        assertEquals(401, wrongKey.code);

        Date start = new Date(System.currentTimeMillis() - 60_000L);
        // The statistic takes the channel id, a start one minute ago, an end of now, and four "0"
        // strings. The call returns true and leaves one row for this device and channel.
        assertEquals(true, world.device("Device.sendStatChannelView", world.channelId, start, new Date(), "0", "0", "0", "0"));
        assertEquals(1, jdbcTemplate.queryForObject("SELECT count(*) FROM device_stat_channel WHERE device_id = ? AND channel_id = ?",
                Integer.class, world.deviceId, world.channelId));
    }

    @Test
    void deviceInfoWithAKeyIsGivenForTheDevicesOwnKeyOnly() throws Exception {
        World world = new World();

        // Device.getInfo with the device's own key returns its unique_id.
        assertEquals(world.uid, ((Map<?, ?>) world.device("Device.getInfo", world.authKey)).get("unique_id"));
        XmlRpcException wrongKey = assertThrows(XmlRpcException.class, () -> world.device("Device.getInfo", "wrong"));
        assertEquals(401, wrongKey.code);
    }

    @Test
    void providerReadsItsAccountsAndGetsFaultsForUnknownDevicesAndOtherOperatorsAccounts() throws Exception {
        World world = new World();
        // A second World supplies an account belonging to a different operator.
        World other = new World();

        assertEquals("login-" + world.id, ((Map<?, ?>) world.provider("getAccountInfo", world.accountId)).get("login"));
        assertEquals(world.uid, ((Map<?, ?>) world.provider("getDeviceInfo", world.deviceId)).get("unique_id"));

        // An id with no device produces fault 801.
        XmlRpcException unknownDevice = assertThrows(XmlRpcException.class, () -> world.provider("getDeviceInfo", -1));
        assertEquals(801, unknownDevice.code);
        // Asking for another operator's account produces fault 1002, even though the account
        // exists.
        XmlRpcException foreignAccount = assertThrows(XmlRpcException.class, () -> world.provider("getAccountInfo", other.accountId));
        assertEquals(1002, foreignAccount.code);
    }
}
