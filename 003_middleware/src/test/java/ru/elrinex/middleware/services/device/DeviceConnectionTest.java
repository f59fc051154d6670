/*
 * Drives a set-top box and an admin against the running server: register() creates a fresh
 * operator, domain, subscriber account and admin in one transaction, logs the admin in for a
 * session cookie, and registers the box for a token. stomp() then opens the box's STOMP session
 * and feeds pushed command frames into the commands queue. admin() and device() call the admin and
 * box HTTP APIs, and await() polls asynchronous server effects for up to ten seconds. register()
 * must run before stomp(), device() or admin(), since the token and cookie they send are only set
 * there.
 */
package ru.elrinex.middleware.services.device;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.boot.web.server.LocalServerPort;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.messaging.simp.stomp.StompFrameHandler;
import org.springframework.messaging.simp.stomp.StompHeaders;
import org.springframework.messaging.simp.stomp.StompSession;
import org.springframework.messaging.simp.stomp.StompSessionHandlerAdapter;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.socket.BinaryMessage;
import org.springframework.web.socket.WebSocketHttpHeaders;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.BinaryWebSocketHandler;
import org.springframework.web.socket.messaging.WebSocketStompClient;

import ru.elrinex.middleware.IntegrationTest;
import ru.elrinex.middleware.api.admin.dto.ChannelsViewStat;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderDomain;
import ru.elrinex.middleware.model.VncSessionHistory;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.repository.VncSessionHistoryRepository;
import ru.elrinex.middleware.services.provider.ProviderResolverService;
import ru.elrinex.middleware.services.viewstat.ChannelViewStatsService;
import ru.elrinex.support.utils.TvipUtils;

/**
 * A set-top box registered at its operator's domain connects over STOMP at /tms-websocket, and an
 * admin reaches it through the admin API.
 */
class DeviceConnectionTest extends IntegrationTest {

    /**
     * One mapper serves the test thread and the STOMP handler threads; it is only used to read
     * trees.
     */
    private static final ObjectMapper JSON = new ObjectMapper();
    /**
     * The STOMP destination the box subscribes to for pushed command frames.
     */
    private static final String COMMANDS = "/user/ws/tvipapi/json/messages.json";
    /**
     * Counts a device's commands but refresh_channel_list (2), which the channel check sends after channel changes
     * of other tests at any time; as the frames the box gets, without it.
     */
    private static final String COMMANDS_OF_DEVICE = "SELECT count(*) FROM command WHERE name <> 2 AND device_id = ?";

    @LocalServerPort
    private int port;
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
    private VncSessionHistoryRepository vncSessionHistoryRepository;
    @Autowired
    private WebSocketService webSocketService;
    @Autowired
    private JdbcTemplate jdbcTemplate;
    @Autowired
    private ChannelViewStatsService channelViewStatsService;

    /**
     * The first eight characters of a random UUID keep each instance's names, logins, channel
     * numbers and domain apart in the shared database. Its hash picks the domain's octets: 0–127
     * from the low seven bits, 0–255 from the next byte, and (x & 0xfd) + 1 for the last, which is
     * always 1–254.
     */
    private final String id = UUID.randomUUID().toString().substring(0, 8);
    /**
     * The operator's domain: an address of its own on the loopback network, which the box reaches.
     */
    private final String domain = "127." + (id.hashCode() & 0x7f) + "." + (id.hashCode() >>> 8 & 0xff) + "."
            + ((id.hashCode() >>> 16 & 0xfd) + 1);
    /**
     * Sent both as device-uid and as mac-address, and used to look the box up with findByUniqueId.
     */
    private final String uid = "box-" + id;
    /**
     * Null until register() succeeds; deviceHeaders() leaves out auth-token while it is null, as
     * on the registration call itself.
     */
    private String token;
    /**
     * The name=value pair from the admin login's Set-Cookie header, sent back by admin() as a
     * Cookie header.
     */
    private String adminSession;
    /**
     * Filled by the STOMP handler's thread and drained by the test thread with poll timeouts, so a
     * frame that never comes ends in null rather than a hang.
     */
    private final BlockingQueue<JsonNode> commands = new LinkedBlockingQueue<>();

    @Test
    void deviceConnectedOverStompReceivesAdminCommandsAndItsPresenceIsKept() throws Exception {
        // connect() registers and returns only after the server has marked the box connected, so
        // the admin's command can be pushed at once.
        StompSession stomp = connect();
        Integer deviceId = deviceRepository.findByUniqueId(uid).getId();

        Map<String, Object> message = Map.of("@class", "ru.elrinex.middleware.model.command.MessageCommand",
                "title", "Hello " + id, "text", "Maintenance tonight");
        // The body is a list of commands, each naming its type in @class; the endpoint answers
        // true when they are accepted.
        assertEquals(Boolean.TRUE, admin(HttpMethod.POST, "/admin/rest/command/devices/" + deviceId, List.of(message), Boolean.class));

        // Waits up to ten seconds for the first frame still holding a command once
        // refresh_channel_list entries are filtered out.
        JsonNode pushed = commands.poll(10, TimeUnit.SECONDS);
        assertNotNull(pushed);
        JsonNode command = pushed.path("messages").get(0);
        assertEquals("message", command.path("command").asText(), pushed.toString());
        assertEquals("Hello " + id, command.path("args").path("title").asText(), pushed.toString());
        // Besides the commands, each pushed frame carries a poll interval for the box, which must
        // be positive.
        assertTrue(pushed.path("poll").path("interval").asInt() > 0, pushed.toString());
        // Stored by the periodic save as delivered, so it is not sent again.
        await(() -> jdbcTemplate.queryForObject(COMMANDS_OF_DEVICE + " AND readed IS NOT NULL",
                Integer.class, deviceId) == 1);

        stomp.disconnect();
        // Disconnect handling is asynchronous, so both the stored flag and the service's allowance
        // are awaited. Boolean.FALSE.equals keeps a null flag from counting as disconnected.
        await(() -> Boolean.FALSE.equals(deviceRepository.findByUniqueId(uid).getWsConnected()) && !webSocketService.isWebSocketAllowed(uid));
    }

    @Test
    void channelViewSessionIsStoredAndCountedUntilItCloses() throws Exception {
        register();
        Channel channel = new Channel();
        channel.setDisplayName("Channel " + id);
        channel.setTextName("ch_" + id.replace("-", ""));
        // Math.abs of the remainder gives 0–99999, so numbers fall in 1000–100999. A hash of
        // 123456789 gives 56789 + 1000 = 57789.
        channel.setDisplayNumber(Math.abs(id.hashCode() % 100000) + 1000);
        transactionTemplate.executeWithoutResult(status -> entityManager.persist(channel));
        // Epoch seconds one minute back, the unit the box reports its view session times in.
        String begin = String.valueOf(System.currentTimeMillis() / 1000 - 60);

        // A channel_view_stat with session_begin and content_begin but no session_end opens a view
        // session, which counts one viewer.
        postMessage(Map.of("channel_id", channel.getId().toString(), "session_begin", begin, "content_begin", begin));
        await(() -> viewers(channel) == 1);
        // The same session_begin together with a session_end closes that session;
        // frames_video_decoded is expected back as the stored videoFrames.
        postMessage(Map.of("channel_id", channel.getId().toString(), "session_begin", begin,
                "session_end", String.valueOf(System.currentTimeMillis() / 1000), "frames_video_decoded", "1500"));
        await(() -> viewers(channel) == 0);

        List<Object[]> rows = entityManager.createQuery("select s.sessionEnd, s.videoFrames from DeviceStatChannel s "
                + "where s.device.uniqueId = :uid and s.channel.id = :channel", Object[].class)
                .setParameter("uid", uid).setParameter("channel", channel.getId()).getResultList();
        // Exactly one row shows that the close updated the opened session instead of adding a
        // second one.
        assertEquals(1, rows.size());
        assertNotNull(rows.get(0)[0]);
        assertEquals(1500, rows.get(0)[1]);
    }

    @Test
    void channelViewSessionOpenedOnAnotherChannelEndsTheCountOfTheOpenOne() throws Exception {
        register();
        Channel first = channel(1);
        Channel second = channel(2);
        String begin = String.valueOf(System.currentTimeMillis() / 1000 - 60);

        postMessage(Map.of("channel_id", first.getId().toString(), "session_begin", begin, "content_begin", begin));
        await(() -> viewers(first) == 1);
        // The second session opens without closing the first, so the first channel's count must
        // drop on its own.
        postMessage(Map.of("channel_id", second.getId().toString(), "session_begin", begin, "content_begin", begin));
        await(() -> viewers(second) == 1 && viewers(first) == 0);
    }

    @Test
    void remoteScreenStartedByAnAdminRelaysBothWaysUntilTheAdminClosesIt() throws Exception {
        StompSession stomp = connect();
        Integer deviceId = deviceRepository.findByUniqueId(uid).getId();

        // Returns the port the server sent to the box in the start_vnc_reverse command.
        int vncPort = startRemoteScreen(deviceId);

        // As the admin's browser does: the port of its open session, then the viewer on it; the
        // box connects back a moment later.
        assertEquals(List.of(vncPort), admin(HttpMethod.GET, "/admin/rest/remote_screen_session_history/active_ports", null, List.class));
        // Collects every binary frame the viewer receives, in order.
        BlockingQueue<byte[]> viewed = new LinkedBlockingQueue<>();
        WebSocketSession viewer = viewer(vncPort, viewed);
        // The raw socket plays the box connecting back to the session's port on the server.
        try (Socket device = new Socket("127.0.0.1", vncPort)) {
            // An RFB version line as the box's first bytes; it is 12 bytes, which the closed
            // session's counter must show.
            byte[] fromDevice = "RFB 003.008\n".getBytes(StandardCharsets.US_ASCII);
            device.getOutputStream().write(fromDevice);
            assertArrayEquals(fromDevice, viewed.poll(10, TimeUnit.SECONDS));
            byte[] fromViewer = {1, 2, 3, 4, 5};
            viewer.sendMessage(new BinaryMessage(fromViewer));
            // A ten-second read timeout makes a missing relay fail instead of blocking the test.
            device.setSoTimeout(10_000);
            InputStream in = device.getInputStream();
            // readNBytes blocks until all five bytes arrive or the stream ends, so a split
            // delivery still matches.
            assertArrayEquals(fromViewer, in.readNBytes(fromViewer.length));

            VncSessionHistory session = vncSessionHistoryRepository.findByPortAndOpenedTrue(vncPort);
            assertEquals(deviceId, session.getDevice().getId());
            admin(HttpMethod.POST, "/admin/rest/remote_screen_session_history/close_session", List.of(session.getId()), Boolean.class);
            // Closing the session must close the server's end of the box socket, so the next read
            // sees end of stream.
            assertEquals(-1, in.read());
            // The history row's closed state may be saved after the socket closes, so it is
            // awaited before the counters are read.
            await(() -> !vncSessionHistoryRepository.findById(session.getId()).get().isOpened());
            VncSessionHistory closed = vncSessionHistoryRepository.findById(session.getId()).get();
            // The counters must equal exactly what each side sent: 12 bytes from the box and 5 to
            // it.
            assertEquals(fromDevice.length, closed.getBytesFromDevice());
            assertEquals(fromViewer.length, closed.getBytesToDevice());
            // the history of a finished session can be deleted
            admin(HttpMethod.DELETE, "/admin/rest/remote_screen_session_history/" + session.getId(), null, Void.class);
            assertTrue(vncSessionHistoryRepository.findById(session.getId()).isEmpty());
        }
        stomp.disconnect();
    }

    @Test
    void remoteScreenSessionsClosedBeforeBoxAndViewerBothJoinEndAndMoreThanTheCorePoolWait() throws Exception {
        StompSession stomp = connect();
        Integer deviceId = deviceRepository.findByUniqueId(uid).getId();
        // Three sessions are left in different states: one joined by neither side, one by the
        // viewer only, one by the box only.
        int unjoined = startRemoteScreen(deviceId);
        int viewedOnly = startRemoteScreen(deviceId);
        viewer(viewedOnly, new LinkedBlockingQueue<>());
        int boxOnly = startRemoteScreen(deviceId);
        Socket box = new Socket("127.0.0.1", boxOnly);
        // Gives the server half a second to accept the box before the fourth session starts.
        Thread.sleep(500);
        // a third session while the two wait for their boxes still relays
        int third = startRemoteScreen(deviceId);
        BlockingQueue<byte[]> viewed = new LinkedBlockingQueue<>();
        viewer(third, viewed);
        try (Socket device = new Socket("127.0.0.1", third)) {
            device.getOutputStream().write(new byte[] {1});
            assertArrayEquals(new byte[] {1}, viewed.poll(10, TimeUnit.SECONDS));
        }

        // Ids are looked up by port while the sessions are still open, since
        // findByPortAndOpenedTrue finds only open ones.
        List<Integer> ids = List.of(vncSessionHistoryRepository.findByPortAndOpenedTrue(unjoined).getId(),
                vncSessionHistoryRepository.findByPortAndOpenedTrue(viewedOnly).getId(),
                vncSessionHistoryRepository.findByPortAndOpenedTrue(boxOnly).getId());
        assertEquals(Boolean.TRUE, admin(HttpMethod.POST, "/admin/rest/remote_screen_session_history/close_session", ids, Boolean.class));
        // Closing is asynchronous, so the test waits until no open port is listed at all.
        await(() -> admin(HttpMethod.GET, "/admin/rest/remote_screen_session_history/active_ports", null, List.class).isEmpty());
        box.setSoTimeout(10_000);
        // The box-only session's socket must be closed by the server, so its read sees end of
        // stream.
        assertEquals(-1, box.getInputStream().read());
        // Binding a ServerSocket succeeds only once the server has released the port. A listener
        // left open makes the constructor throw and the test fail.
        new ServerSocket(unjoined).close();
        new ServerSocket(viewedOnly).close();
        new ServerSocket(boxOnly).close();
        stomp.disconnect();
    }

    @Test
    void commandSentBeforeTheBoxConnectsOverStompIsPushedByTheScheduler() throws Exception {
        register();
        // One HTTP poll before the command is queued, so the box is known to the server while it
        // has no STOMP connection.
        device(HttpMethod.GET, "messages.json", null);
        Integer deviceId = deviceRepository.findByUniqueId(uid).getId();
        Map<String, Object> start = Map.of("@class", "ru.elrinex.middleware.model.command.StartVncReverseCommand");
        admin(HttpMethod.POST, "/admin/rest/command/devices/" + deviceId, List.of(start), Boolean.class);
        // The command must be stored before the STOMP connection exists, so only a later push can
        // bring it to the box.
        await(() -> jdbcTemplate.queryForObject(COMMANDS_OF_DEVICE, Integer.class, deviceId) == 1);

        StompSession stomp = stomp();
        // A longer wait than for direct pushes, since delivery here depends on the scheduler's
        // next run.
        JsonNode pushed = commands.poll(15, TimeUnit.SECONDS);
        assertNotNull(pushed);
        assertEquals("start_vnc_reverse", pushed.path("messages").get(0).path("command").asText(), pushed.toString());
        stomp.disconnect();
    }

    @Test
    void commandPushedOverStompIsNotHandedOutAgain() throws Exception {
        register();
        Integer deviceId = deviceRepository.findByUniqueId(uid).getId();
        Map<String, Object> message = Map.of("@class", "ru.elrinex.middleware.model.command.MessageCommand", "title", "Once");
        admin(HttpMethod.POST, "/admin/rest/command/devices/" + deviceId, List.of(message), Boolean.class);
        await(() -> jdbcTemplate.queryForObject(COMMANDS_OF_DEVICE, Integer.class, deviceId) == 1);

        StompSession stomp = stomp();
        assertNotNull(commands.poll(15, TimeUnit.SECONDS));
        // the poll comes once the push is recorded, as a box's next poll does
        await(() -> jdbcTemplate.queryForObject(COMMANDS_OF_DEVICE + " AND readed IS NOT NULL", Integer.class, deviceId) == 1);
        // findValuesAsText collects every command field in the poll's result; no "message" among
        // them means the pushed command was not handed out again.
        assertFalse(device(HttpMethod.GET, "messages.json", null).path("result").findValuesAsText("command").contains("message"));
        stomp.disconnect();
    }

    @Test
    void expiredCommandDoesNotHoldBackTheLaterOnesOfAPoll() throws Exception {
        register();
        Integer deviceId = sendExpiredAndLaterMessage();

        // each command is handed out once, so the titles of all polls are kept
        List<String> titles = new ArrayList<>();
        // Polls are repeated, and titles gather across them, because a command already handed out
        // does not come back in a later poll.
        await(() -> {
            try {
                titles.addAll(device(HttpMethod.GET, "messages.json", null).path("result").findValuesAsText("title"));
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return titles.contains("Later");
        });
        // Of the two stored commands only one is marked read, so the expired one was skipped, not
        // delivered.
        assertEquals(1, jdbcTemplate.queryForObject(COMMANDS_OF_DEVICE + " AND readed IS NOT NULL", Integer.class, deviceId));
    }

    @Test
    void expiredCommandDoesNotHoldBackTheLaterOnesOfTheScheduler() throws Exception {
        register();
        sendExpiredAndLaterMessage();

        assertTheSchedulerPushesLater();
    }

    @Test
    void commandDeletedByTheAdminBeforeTheBoxConnectsDoesNotHoldBackTheScheduler() throws Exception {
        register();
        Integer deviceId = deviceRepository.findByUniqueId(uid).getId();
        Map<String, Object> deleted = Map.of("@class", "ru.elrinex.middleware.model.command.MessageCommand", "title", "Deleted");
        admin(HttpMethod.POST, "/admin/rest/command/devices/" + deviceId, List.of(deleted), Boolean.class);
        await(() -> jdbcTemplate.queryForObject(COMMANDS_OF_DEVICE, Integer.class, deviceId) == 1);
        // The device's only command other than refresh_channel_list is the one just stored, so
        // this lookup yields exactly one id.
        Integer commandId = jdbcTemplate.queryForObject("SELECT id FROM command WHERE name <> 2 AND device_id = ?", Integer.class, deviceId);
        admin(HttpMethod.DELETE, "/admin/rest/command/" + commandId, null, Void.class);
        Map<String, Object> later = Map.of("@class", "ru.elrinex.middleware.model.command.MessageCommand", "title", "Later");
        admin(HttpMethod.POST, "/admin/rest/command/devices/" + deviceId, List.of(later), Boolean.class);
        // The count back at one after the second post shows the deleted row is gone and only the
        // later message is stored.
        await(() -> jdbcTemplate.queryForObject(COMMANDS_OF_DEVICE, Integer.class, deviceId) == 1);

        assertTheSchedulerPushesLater();
    }

    /**
     * Connects the box and requires that the first pushed frame's first command is the message
     * titled Later, so an earlier skipped command must not come first or block the push.
     */
    private void assertTheSchedulerPushesLater() throws Exception {
        StompSession stomp = stomp();
        JsonNode pushed = commands.poll(15, TimeUnit.SECONDS);
        assertNotNull(pushed);
        assertEquals("Later", pushed.path("messages").get(0).path("args").path("title").asText(), pushed.toString());
        stomp.disconnect();
    }

    @Test
    void severalMessagesSentInOneRequestAreAllStored() throws Exception {
        register();
        Integer deviceId = deviceRepository.findByUniqueId(uid).getId();
        List<Map<String, Object>> messages = List.of("One", "Two", "Three").stream()
                .map(title -> Map.<String, Object>of("@class", "ru.elrinex.middleware.model.command.MessageCommand", "title", title))
                .collect(Collectors.toList());
        admin(HttpMethod.POST, "/admin/rest/command/devices/" + deviceId, messages, Boolean.class);
        // All three messages of one request must end up as three stored commands.
        await(() -> jdbcTemplate.queryForObject(COMMANDS_OF_DEVICE, Integer.class, deviceId) == 3);
    }

    /**
     * An operator at its own domain with one subscriber account and an admin; the box registers
     * with the subscriber's credentials.
     */
    private void register() throws Exception {
        // One value serves as the account's PIN and the admin's password.
        String pin = "pin-" + id;
        Admin admin = new Admin();
        // All rows are persisted in one committed transaction, so the HTTP calls below see them.
        transactionTemplate.executeWithoutResult(status -> {
            Provider provider = new Provider();
            provider.setProviderName("ws-" + id);
            provider.setEnabled(true);
            entityManager.persist(provider);
            ProviderDomain providerDomain = new ProviderDomain();
            providerDomain.setDomain(domain);
            providerDomain.setProvider(provider);
            entityManager.persist(providerDomain);
            Account account = new Account();
            account.setLogin("user-" + id);
            account.setFullname("Subscriber " + id);
            account.setPinMd5(DigestUtils.md5Hex(pin));
            account.setProvider(provider);
            account.setEnabled(true);
            entityManager.persist(account);
            admin.setLogin("admin-" + id);
            admin.setMd5pw(TvipUtils.md5(pin));
            admin.setGlobal(true);
            entityManager.persist(admin);
        });
        // Reloads the resolver so the new domain is known before the box calls in at that host.
        providerResolverService.reload();
        // The cookie is cut at the first ';', so "JSESSIONID=abc; Path=/" is sent back as
        // "JSESSIONID=abc".
        adminSession = rest.postForEntity("/admin/rest/system/login", Map.of("login", admin.getLogin(), "password", pin,
                "type", "CLEAR_TEXT"), Map.class).getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
        // Registers with the subscriber's login and PIN; the returned token must not be empty.
        JsonNode registered = device(HttpMethod.POST, "register.json", Map.of("login", "user-" + id, "password", pin));
        token = registered.path("result").path("token").asText();
        assertTrue(token.length() > 0, registered.toString());
    }

    private StompSession connect() throws Exception {
        // The order matters: stomp() sends the token that register() obtains.
        register();
        return stomp();
    }

    /**
     * A message whose time to live passed a minute ago, then an instant one, as the admin sends
     * them to the box; returns the box's id once both are stored.
     */
    private Integer sendExpiredAndLaterMessage() throws Exception {
        Integer deviceId = deviceRepository.findByUniqueId(uid).getId();
        // With now = 1,000,000 ms, the expired message carries postTime 880,000 and ttl 940,000,
        // both in the past.
        long now = System.currentTimeMillis();
        Map<String, Object> expired = Map.of("@class", "ru.elrinex.middleware.model.command.MessageCommand",
                "title", "Expired", "postTime", now - 120_000, "ttl", now - 60_000);
        Map<String, Object> later = Map.of("@class", "ru.elrinex.middleware.model.command.MessageCommand", "title", "Later");
        admin(HttpMethod.POST, "/admin/rest/command/devices/" + deviceId, List.of(expired, later), Boolean.class);
        await(() -> jdbcTemplate.queryForObject(COMMANDS_OF_DEVICE, Integer.class, deviceId) == 2);
        return deviceId;
    }

    private Channel channel(int n) {
        Channel channel = new Channel();
        channel.setDisplayName("Channel " + id + "-" + n);
        channel.setTextName("ch_" + id.replace("-", "") + "_" + n);
        // Offsetting by 100000 per n puts channel 1 at 101000–200999 and channel 2 at
        // 201000–300999, clear of the 1000–100999 used by single-channel tests.
        channel.setDisplayNumber(Math.abs(id.hashCode() % 100000) + 1000 + 100000 * n);
        transactionTemplate.executeWithoutResult(status -> entityManager.persist(channel));
        return channel;
    }

    /**
     * The registered box connects over STOMP and subscribes to its commands.
     */
    private StompSession stomp() throws Exception {
        WebSocketHttpHeaders headers = new WebSocketHttpHeaders();
        // The handshake carries the same device headers as the HTTP calls, so the socket is tied
        // to this box and its token.
        headers.putAll(deviceHeaders());
        // The host is the operator's domain, the same host device() calls.
        StompSession session = new WebSocketStompClient(new StandardWebSocketClient())
                .connect("ws://" + domain + ":" + port + "/tms-websocket", headers, new StompSessionHandlerAdapter() {
                }).get(10, TimeUnit.SECONDS);
        session.subscribe(COMMANDS, new StompFrameHandler() {
            @Override
            public Type getPayloadType(StompHeaders headers) {
                // Raw bytes, so each frame is parsed here by the shared mapper.
                return byte[].class;
            }

            @Override
            public void handleFrame(StompHeaders headers, Object payload) {
                try {
                    // the frames keep the commands but refresh_channel_list (see COMMANDS_OF_DEVICE)
                    JsonNode frame = JSON.readTree((byte[]) payload);
                    // Entries are removed from the end backwards, so the indices of entries not
                    // yet visited stay valid.
                    ArrayNode messages = frame.withArray("messages");
                    for (int i = messages.size() - 1; i >= 0; i--) {
                        if ("refresh_channel_list".equals(messages.get(i).path("command").asText())) {
                            messages.remove(i);
                        }
                    }
                    // Frames left holding only refresh_channel_list entries are dropped, so the
                    // queue holds only frames the tests inspect.
                    if (messages.size() > 0) {
                        commands.add(frame);
                    }
                } catch (java.io.IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        });
        // Returns only once the server has stored the connection and allows the socket, so
        // commands sent afterwards can be pushed.
        await(() -> Boolean.TRUE.equals(deviceRepository.findByUniqueId(uid).getWsConnected()) && webSocketService.isWebSocketAllowed(uid));
        return session;
    }

    /**
     * The admin starts a remote screen on the connected box; the port comes with the pushed command.
     */
    private int startRemoteScreen(Integer deviceId) throws Exception {
        Map<String, Object> start = Map.of("@class", "ru.elrinex.middleware.model.command.StartVncReverseCommand");
        admin(HttpMethod.POST, "/admin/rest/command/devices/" + deviceId, List.of(start), Boolean.class);
        // The port is read from args.port of the first command in the next frame.
        JsonNode command = commands.poll(10, TimeUnit.SECONDS).path("messages").get(0);
        assertEquals("start_vnc_reverse", command.path("command").asText(), command.toString());
        return command.path("args").path("port").asInt();
    }

    /**
     * The admin's viewer on the session's port, giving the box's bytes to viewed.
     */
    private WebSocketSession viewer(int vncPort, BlockingQueue<byte[]> viewed) throws Exception {
        WebSocketSession viewer = new StandardWebSocketClient().doHandshake(new BinaryWebSocketHandler() {
            @Override
            protected void handleBinaryMessage(WebSocketSession session, BinaryMessage message) {
                // Copies each payload out of its buffer, so the queue holds arrays independent of
                // the message.
                byte[] bytes = new byte[message.getPayloadLength()];
                message.getPayload().get(bytes);
                viewed.add(bytes);
            }
        }, "ws://localhost:" + port + "/remote_screen/" + vncPort).get(10, TimeUnit.SECONDS);
        // Gives the server half a second to set up its side of the viewer before the box connects.
        Thread.sleep(500);
        return viewer;
    }

    private HttpHeaders deviceHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.set("device-uid", uid);
        headers.set("mac-address", uid);
        headers.set("device-type", "S605");
        if (token != null) {
            headers.set("auth-token", token);
        }
        return headers;
    }

    private JsonNode device(HttpMethod method, String path, Object body) throws Exception {
        HttpHeaders headers = deviceHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        String response = rest.exchange("http://" + domain + ":" + port + "/tvipapi/json/" + path, method, new HttpEntity<>(body, headers), String.class).getBody();
        JsonNode json = JSON.readTree(response);
        // The body's own code field must be 200; it is checked apart from the HTTP status.
        assertEquals(200, json.path("code").asInt(), response);
        return json;
    }

    private void postMessage(Map<String, String> args) throws Exception {
        device(HttpMethod.POST, "messages.json", Map.of("messages",
                Collections.singletonList(Map.of("id", 1, "command", "channel_view_stat", "args", args))));
    }

    private int viewers(Channel channel) {
        // A channel missing from the top 1000 counts as zero viewers, which is also how a closed
        // session shows.
        return channelViewStatsService.topPopularChannels(1000).stream()
                .filter(stat -> stat.getId().equals(channel.getId())).findFirst().map(ChannelsViewStat::getViewersQty).orElse(0);
    }

    private <T> T admin(HttpMethod method, String url, Object body, Class<T> type) {
        HttpHeaders headers = new HttpHeaders();
        headers.add(HttpHeaders.COOKIE, adminSession);
        // Relative URLs go to the local server through TestRestTemplate, unlike device() calls,
        // which use the operator's domain.
        return rest.exchange(url, method, new HttpEntity<>(body, headers), type).getBody();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks up to 100 times with 100 ms sleeps, about ten seconds. The final assert evaluates
        // the condition once more, so a success on the last moment still passes.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertTrue(condition.getAsBoolean());
    }
}
