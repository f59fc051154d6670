/*
 * Drives the JSON device API under /tvipapi/json/ the way a set-top box would, with each test
 * building its own World first. A World commits an operator reachable at a random domain, with an
 * account, a PIN, a subscribed multicast channel that has a logo, and two programmes today. It
 * then reloads the provider resolver. Requests carry the world's domain as Host plus device
 * headers, and the helpers parse the body's own "code" field instead of the HTTP status. register
 * returns the token that later calls send as auth-token. The Redis test swaps the entity cache
 * manager and always restores the ehCache bean afterwards.
 */
package ru.elrinex.middleware.api.tvipapi;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.ObjectProvider;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.data.redis.connection.RedisConnectionFactory;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

import ru.elrinex.middleware.ApplicationConfigProperties;
import ru.elrinex.middleware.IntegrationTest;
import ru.elrinex.middleware.ServiceConfiguration;
import ru.elrinex.middleware.TestEntities;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.ChannelTag;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderDomain;
import ru.elrinex.middleware.model.command.MessageCommand;
import ru.elrinex.middleware.model.media.MediaServer;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.services.StatusService;
import ru.elrinex.middleware.services.filestorage.FileStorageService;
import ru.elrinex.middleware.services.provider.ProviderResolverService;
import ru.elrinex.middleware.util.cache.CacheManager;
import ru.elrinex.middleware.util.cache.EntityCacheStorage;

/**
 * A client acting as a set-top box walks the device API.
 */
class TvipApiTest extends IntegrationTest {

    /**
     * One shared ObjectMapper; every test only reads response bodies into trees with it.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    @Autowired
    private TestRestTemplate rest;
    @PersistenceContext
    private EntityManager entityManager;
    @Autowired
    private TransactionTemplate transactionTemplate;
    @Autowired
    private ProviderResolverService providerResolverService;
    @Autowired
    private DeviceRepository deviceRepository;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private FileStorageService fileStorageService;
    @Autowired
    private EntityCacheStorage entityCacheStorage;
    @Autowired
    @Qualifier("ehCache")
    private CacheManager ehCache;
    @Autowired
    private ObjectProvider<RedisConnectionFactory> redisConnectionFactory;
    @Autowired
    private ApplicationConfigProperties applicationConfigProperties;

    /**
     * An operator reached at its own domain, with one account subscribed to a tariff of one
     * multicast channel that has two programmes today.
     */
    private class World {
        /**
         * The first eight characters of a random UUID make every name, login and domain in this
         * World distinct from other tests' data.
         */
        final String id = UUID.randomUUID().toString().substring(0, 8);
        final String domain = "tv-" + id + ".example";
        final String login = "user-" + id;
        final String password = "pin-" + id;
        Integer channelId;
        Integer accountId;

        /**
         * providerEnabled decides whether devices at this domain are served at all; the
         * disabled-provider test passes false.
         */
        World(boolean providerEnabled) {
            // Everything is persisted in a single transaction, so it is committed before any HTTP
            // request reaches the server.
            transactionTemplate.executeWithoutResult(status -> {
                Provider provider = new Provider();
                provider.setProviderName("tv-" + id);
                provider.setEnabled(providerEnabled);
                provider.setDefaultMediaType(MediaServer.MediaType.MULTICAST);
                entityManager.persist(provider);
                ProviderDomain providerDomain = new ProviderDomain();
                providerDomain.setDomain(domain);
                providerDomain.setProvider(provider);
                entityManager.persist(providerDomain);

                Account account = new Account();
                account.setLogin(login);
                account.setFullname("Subscriber " + id);
                account.setPinMd5(DigestUtils.md5Hex(password));
                account.setProvider(provider);
                account.setEnabled(true);
                entityManager.persist(account);

                ChannelTag tag = new ChannelTag();
                tag.setName("tag-" + id);
                entityManager.persist(tag);
                Image logo = new Image();
                // The logo is a real 64x32 PNG in file storage, so the channel list's logo URL can
                // be fetched and resized.
                logo.setFileId(fileStorageService.store(png(64, 32)));
                logo.setWidth(64);
                logo.setHeight(32);
                entityManager.persist(logo);
                Channel channel = TestEntities.multicastChannel(entityManager, id, "ch_" + id.replace("-", ""), tag,
                        "239.1.1.1:1234");
                channel.setLogo(logo);
                TestEntities.subscribe(entityManager, "tarif-" + id, provider, account, tag);

                long dayStart = startOfToday();
                // Hours 10 and 11 give two back-to-back one-hour events, from 10:00 to 11:00 and
                // from 11:00 to 12:00 local time. The first starts 10 × 3,600,000 = 36,000,000 ms
                // after midnight.
                for (int hour = 10; hour < 12; hour++) {
                    EpgEvent event = new EpgEvent();
                    event.setChannel(channel);
                    event.setStart(new Date(dayStart + hour * 3_600_000L));
                    event.setStop(new Date(dayStart + (hour + 1) * 3_600_000L));
                    event.setTitle("Show at " + hour);
                    entityManager.persist(event);
                }
                // The ids are only assigned once persisted, and they are copied out so that the
                // tests can compare them later.
                channelId = channel.getId();
                accountId = account.getId();
            });
            // Runs after the transaction has committed, so the reload reads a database that
            // already holds the new domain.
            providerResolverService.reload();
        }

        /**
         * The Host header carries the world's domain, so each request is matched to this operator.
         * The uid serves as both device-uid and MAC address. A null token sends no auth-token, as
         * an unregistered device would.
         */
        HttpHeaders device(String uid, String token) {
            HttpHeaders headers = new HttpHeaders();
            headers.set(HttpHeaders.HOST, domain);
            headers.set("device-uid", uid);
            headers.set("mac-address", uid);
            headers.set("device-type", "S605");
            if (token != null) {
                headers.set("auth-token", token);
            }
            return headers;
        }

        Map<String, String> credentials(String password) {
            return Map.of("login", login, "password", password);
        }
    }

    /**
     * Formatting the current date and parsing it back drops the time of day, leaving local
     * midnight in epoch milliseconds in the default time zone.
     */
    private static long startOfToday() {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            return format.parse(format.format(new Date())).getTime();
        } catch (java.text.ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Encodes a blank RGB image of the given size as PNG bytes.
     */
    private static byte[] png(int width, int height) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The URI overload sends the raw path unchanged, so already-encoded sequences such as %7B are
     * neither treated as template variables nor encoded a second time.
     */
    private BufferedImage image(String path) throws IOException {
        ResponseEntity<byte[]> response = rest.getForEntity(URI.create(rest.getRootUri() + path), byte[].class);
        assertEquals(HttpStatus.OK, response.getStatusCode(), path);
        assertEquals(MediaType.IMAGE_PNG, response.getHeaders().getContentType());
        return ImageIO.read(new ByteArrayInputStream(response.getBody()));
    }

    /**
     * Sets the JSON content type on the caller's headers object itself, and prefixes the path with
     * /tvipapi/json/.
     */
    private ResponseEntity<String> exchange(HttpMethod method, String path, HttpHeaders headers, Object body) {
        headers.setContentType(MediaType.APPLICATION_JSON);
        return rest.exchange("/tvipapi/json/" + path, method, new HttpEntity<>(body, headers), String.class);
    }

    /**
     * Fails with the whole response when the body is empty. Otherwise it returns the parsed body,
     * whose "code" field the tests check.
     */
    private JsonNode call(HttpMethod method, String path, HttpHeaders headers, Object body) throws Exception {
        ResponseEntity<String> response = exchange(method, path, headers, body);
        assertNotNull(response.getBody(), response.toString());
        return JSON.readTree(response.getBody());
    }

    /**
     * Posts the world's correct password, requires code 200 and returns result.token for later
     * calls.
     */
    private String register(World world, String uid) throws Exception {
        JsonNode registered = call(HttpMethod.POST, "register.json", world.device(uid, null), world.credentials(world.password));
        assertEquals(200, registered.path("code").asInt(), registered.toString());
        return registered.path("result").path("token").asText();
    }

    @Test
    void newDeviceRegistersWithCredentialsThenGetsChannelsAndEpg() throws Exception {
        World world = new World(true);
        String uid = "dev-" + world.id;

        // An unknown device with no token is told it is unregistered (code 401) and that it
        // registers by login.
        JsonNode auth = call(HttpMethod.GET, "auth.json", world.device(uid, null), null);
        assertEquals(401, auth.path("code").asInt(), auth.toString());
        assertFalse(auth.path("result").path("registered").asBoolean());
        assertEquals("login", auth.path("result").path("register_type").asText());

        JsonNode wrong = call(HttpMethod.POST, "register.json", world.device(uid, null), world.credentials("wrong"));
        assertEquals(401, wrong.path("code").asInt(), wrong.toString());
        assertTrue(wrong.path("text").asText().contains("Incorrect credentials"), wrong.toString());

        String token = register(world, uid);
        // Registration binds the device record with this uid to the world's account.
        assertEquals(world.accountId, deviceRepository.findByUniqueId(uid).getAccount().getId());

        JsonNode channels = call(HttpMethod.GET, "channels.json", world.device(uid, token), null);
        assertEquals(200, channels.path("code").asInt(), channels.toString());
        JsonNode channel = channels.path("result").path("channels").get(0);
        assertEquals(world.channelId.intValue(), channel.path("id").asInt(), channels.toString());
        assertEquals("udp://239.1.1.1:1234", channel.path("url").asText());
        // The logo URL carries placeholders for the size a device wants; as they are, the stored image.
        String logo = URI.create(channel.path("logo").asText()).getRawPath();
        assertEquals(64, image(logo).getWidth(), logo);
        // Asking for 16/16/keep scales the 64x32 logo to fit inside 16x16 while keeping its aspect
        // ratio. The width becomes 16 and the height 32 × 16 / 64 = 8.
        BufferedImage small = image(logo.replace("%7Bwidth%7D/%7Bheight%7D/%7Bmode%7D", "16/16/keep"));
        assertEquals(16, small.getWidth());
        assertEquals(8, small.getHeight());

        // The date in the EPG path uses the same default time zone as the programmes' start times.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JsonNode epg = call(HttpMethod.GET, "epg/" + world.channelId + "/" + today + ".json", world.device(uid, token), null);
        assertEquals(200, epg.path("code").asInt(), epg.toString());
        JsonNode events = epg.path("result").path("events");
        assertEquals(2, events.size(), epg.toString());
        assertEquals("Show at 10", events.get(0).path("title").asText());
        // The API gives start times in epoch seconds: local midnight plus 36,000,000 ms, divided
        // by 1000.
        assertEquals((startOfToday() + 10 * 3_600_000L) / 1000, events.get(0).path("start").asLong());

        JsonNode userInfo = call(HttpMethod.GET, "user_info.json", world.device(uid, token), null);
        assertEquals("Subscriber " + world.id, userInfo.path("result").path("fullname").asText(), userInfo.toString());
        // Only one device has been registered on this account, so the count is 1.
        assertEquals(1, userInfo.path("result").path("device_count").asInt());
        JsonNode serverInfo = call(HttpMethod.GET, "server_info.json", world.device(uid, token), null);
        assertEquals("tv-" + world.id, serverInfo.path("result").path("provider_name").asText(), serverInfo.toString());

        // After unregistering, the same token is refused with code 401.
        JsonNode unregistered = call(HttpMethod.POST, "unregister.json", world.device(uid, token), null);
        assertEquals(200, unregistered.path("code").asInt(), unregistered.toString());
        assertEquals(401, call(HttpMethod.GET, "channels.json", world.device(uid, token), null).path("code").asInt());
    }

    @Test
    void withTheEntityCachesInRedisTheEpgIsStoredAndReadBack() throws Exception {
        World world = new World(true);
        // A StatusService stub that reports Redis as enabled, so that the built cache manager is
        // the Redis one.
        StatusService redisOn = new StatusService() {
            @Override
            public boolean isRedisEnabled() {
                return true;
            }
        };
        // The swap affects every user of entityCacheStorage, which is why the finally block puts
        // the ehCache bean back even when an assertion fails.
        entityCacheStorage.setCacheManager(new ServiceConfiguration(null).ehCache(redisOn, redisConnectionFactory, applicationConfigProperties));
        try {
            // Entries of earlier runs name ids that the recreated test schema hands out again.
            Arrays.stream(EntityCacheStorage.CacheConfiguration.values()).forEach(entityCacheStorage::cleanAll);
            String uid = "redis-" + world.id;
            String token = register(world, uid);
            String path = "epg/" + world.channelId + "/" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + ".json";
            // The first call stores the day's programmes in Redis, the second reads them back.
            for (int call = 0; call < 2; call++) {
                JsonNode epg = call(HttpMethod.GET, path, world.device(uid, token), null);
                assertEquals("Show at 10", epg.path("result").path("events").path(0).path("title").asText(), epg.toString());
            }
        } finally {
            entityCacheStorage.setCacheManager(ehCache);
        }
    }

    @Test
    void devicesOfADisabledProviderAreRefused() {
        // Unlike the other tests, this one checks the HTTP status itself, because a disabled
        // provider's devices are answered with 401 Unauthorized.
        World world = new World(false);
        ResponseEntity<String> response = exchange(HttpMethod.GET, "auth.json", world.device("dev-" + world.id, null), null);
        assertEquals(HttpStatus.UNAUTHORIZED, response.getStatusCode());
    }

    @Test
    void activationFromTheWebPortalBindsTheDevice() throws Exception {
        World world = new World(true);
        String uid = "act-" + world.id;

        // The unknown device is offered an 8-character activation token, plus an activation URL
        // ending in /activate/?token= and that token.
        JsonNode offered = call(HttpMethod.GET, "auth.json", world.device(uid, null), null);
        String activationToken = offered.path("result").path("activation_token").asText();
        assertEquals(8, activationToken.length(), offered.toString());
        assertTrue(offered.path("result").path("activation_url").asText().endsWith("/activate/?token=" + activationToken));

        // The portal request carries no Host domain and no device headers. The activation rests on
        // the token and the login and password alone.
        HttpHeaders portal = new HttpHeaders();
        JsonNode activated = call(HttpMethod.POST, "activate.json", portal,
                Map.of("activationToken", activationToken, "login", world.login, "password", world.password));
        assertEquals(200, activated.path("code").asInt(), activated.toString());

        HttpHeaders headers = world.device(uid, null);
        // The device then presents the activation token. It is answered as registered, with its
        // stored authkey as its token.
        headers.set("activation-token", activationToken);
        JsonNode auth = call(HttpMethod.GET, "auth.json", headers, null);
        assertEquals(200, auth.path("code").asInt(), auth.toString());
        assertTrue(auth.path("result").path("registered").asBoolean());
        assertEquals(deviceRepository.findByUniqueId(uid).getAuthkey(), auth.path("result").path("token").asText());
        assertEquals(world.accountId, deviceRepository.findByUniqueId(uid).getAccount().getId());
    }

    @Test
    void pendingCommandsAndPostedMessagesGoThroughMessagesJson() throws Exception {
        World world = new World(true);
        String uid = "msg-" + world.id;
        String token = register(world, uid);
        // A message command for the registered device is committed in its own transaction before
        // polling begins.
        transactionTemplate.executeWithoutResult(status -> {
            MessageCommand command = new MessageCommand();
            command.setDevice(deviceRepository.findByUniqueId(uid));
            command.setTitle("Hello " + world.id);
            entityManager.persist(command);
        });

        // The device's unread commands are queued when it connects, in the background.
        JsonNode messages = null;
        // Up to 50 polls 100 ms apart, about five seconds in all; the first non-empty list ends
        // the wait.
        for (int attempt = 0; attempt < 50; attempt++) {
            messages = call(HttpMethod.GET, "messages.json", world.device(uid, token), null);
            if (messages.path("result").path("messages").size() > 0) {
                break;
            }
            Thread.sleep(100);
        }
        assertEquals(200, messages.path("code").asInt(), messages.toString());
        JsonNode message = messages.path("result").path("messages").get(0);
        assertEquals("message", message.path("command").asText(), messages.toString());
        // Each reply also tells the device its next poll interval, which must be positive.
        assertTrue(messages.path("result").path("poll").path("interval").asInt() > 0, messages.toString());

        // View times are sent as epoch seconds in string form.
        long now = System.currentTimeMillis() / 1000;
        Map<String, Object> stat = Map.of("id", 1, "command", "channel_view_stat", "args",
                Map.of("channel_id", String.valueOf(world.channelId), "session_begin", String.valueOf(now),
                        "content_begin", String.valueOf(now)));
        // Messages are posted as a list under "messages", here holding the one channel_view_stat
        // entry with id 1.
        JsonNode posted = call(HttpMethod.POST, "messages.json", world.device(uid, token), Map.of("messages", Collections.singletonList(stat)));
        assertEquals(200, posted.path("code").asInt(), posted.toString());
        // Exactly one statistic row must exist for this device's unique id and channel.
        assertEquals(1, jdbcTemplate.queryForObject(
                "SELECT count(*) FROM device_stat_channel s JOIN device d ON d.id = s.device_id WHERE d.unique_id = ? AND s.channel_id = ?",
                Integer.class, uid, world.channelId));
    }
}
