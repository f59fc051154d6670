/*
 * Tests XMLTV EPG sources end to end, with the files served by a JDK HttpServer on loopback. Each
 * test stores an XMLTV document, and sometimes a PNG, under a key made unique by System.nanoTime.
 * It logs in as admin for a session cookie and creates an active source through the admin REST
 * API, which starts an import. It then polls the source's status until it reports 100 percent.
 * Results are read straight from the database, and the M3U and XMLTV exports are fetched with an
 * account built by SQL. stalledPaths and the two semaphores let a test hold one download until it
 * releases it.
 */
package ru.elrinex.middleware.epg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPOutputStream;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

import ru.elrinex.middleware.IntegrationTest;

/**
 * XMLTV import of a source served on loopback, its merge into a channel's EPG and the M3U/XMLTV export.
 */
class EpgImportTest extends IntegrationTest {

    /**
     * Bodies served by request path, shared between the server's thread and the tests; a path with
     * no entry is answered 404.
     */
    private static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** The next request of a path put here releases a permit of stalled and is answered once it takes one of resumed. */
    private static final Set<String> stalledPaths = ConcurrentHashMap.newKeySet();
    /**
     * Both start with no permits. The server releases stalled and the test acquires it; the test
     * releases resumed and the server goes on. If no permit arrives, the server answers anyway
     * after 30 seconds.
     */
    private static final Semaphore stalled = new Semaphore(0), resumed = new Semaphore(0);
    /**
     * Counts a source's events by joining them to that source's channels.
     */
    private static final String SOURCE_EVENTS = "select count(*) from epg_source_event e join epg_source_channel c "
            + "on c.id = e.epg_source_channel_id where c.source_id = ?";
    /**
     * Started once before all tests and stopped after them; every test's files share it.
     */
    private static HttpServer server;

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private JdbcTemplate jdbc;

    @BeforeAll
    static void serve() throws IOException {
        // Port 0 takes a free port, which the URLs later read back from server.getAddress().
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The body is looked up before any stall, so a file must be in the map before its
            // request arrives.
            byte[] body = files.get(exchange.getRequestURI().getPath());
            // Removing the path means it stalls only once; later requests for it are answered at
            // once.
            if (stalledPaths.remove(exchange.getRequestURI().getPath())) {
                stalled.release();
                try {
                    resumed.tryAcquire(30, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            // A length of -1 sends a 404 with no body.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
    }

    @AfterAll
    static void stop() {
        server.stop(0);
    }

    @Test
    void importsMergesIntoTheChannelAndExports() {
        String key = "m" + System.nanoTime();
        // The second title is Cyrillic, so both the import and the exports must keep UTF-8 text
        // intact.
        files.put("/" + key + ".xml", xmltv(key, "News (16+)", "Фильм"));
        files.put("/" + key + ".png", png());
        String session = login();
        assertEquals(List.of("XMLTV"), call(session, "/admin/rest/epg_source/types", List.class));
        int sourceId = createSource(session, key, key + ".xml");
        awaitImport(session, sourceId);

        Map<String, Object> sourceChannel = jdbc.queryForMap(
                "select id, source_channel_name from epg_source_channel where source_id = ? and source_channel_id = ?", sourceId, key);
        assertEquals("Channel " + key, sourceChannel.get("source_channel_name"));
        // The "(16+)" suffix becomes rating 16, and the title trimmed of trailing spaces reads
        // "News". A title without a suffix has a null rating, which coalesce turns into the word
        // "null".
        assertEquals(List.of("News 16", "Фильм null"), jdbc.queryForList("select rtrim(title) || ' ' || coalesce(rating::text, 'null') "
                + "from epg_source_event where epg_source_channel_id = ? order by start", String.class, sourceChannel.get("id")));

        // The file is unchanged, so it is not parsed again, but the mapped channel has no EPG yet and is merged.
        int channelId = mapChannel(session, key, sourceId, "http://stream.test/" + key);
        // The channel's own EPG holds the titles without their rating suffix.
        assertEquals(List.of("News", "Фильм"), jdbc.queryForList(
                "select rtrim(title) from epg_event where channel_id = ? order by start", String.class, channelId));

        String account = account(key, channelId);
        ResponseEntity<String> m3u = rest.withBasicAuth(account, "1234").getForEntity("/channels.m3u", String.class);
        // The playlist header names an XMLTV URL through url-tvg.
        assertTrue(m3u.getBody().startsWith("#EXTM3U url-tvg=\""), m3u.toString());
        assertTrue(m3u.getBody().contains("tvg-id=\"" + channelId + "\""), m3u.getBody());
        assertTrue(m3u.getBody().contains(",Display " + key + "\n"), m3u.getBody());
        String epg = epgXml(account);
        assertTrue(epg.contains("<channel id=\"" + channelId + "\"><display-name>Display " + key + "</display-name>"), epg);
        assertTrue(epg.contains("channel=\"" + channelId + "\"><title>Фильм</title>"), epg);
        // Requests of one account beyond its rate (2 devices x 5 per second) in one second are refused.
        int status = 200;
        // Up to 50 requests; the loop stops at the first status other than 200, which must then be
        // 429.
        for (int i = 0; i < 50 && status == 200; i++) {
            status = rest.withBasicAuth(account, "1234").getForEntity("/channels.m3u", String.class).getStatusCodeValue();
        }
        assertEquals(429, status);

        // The screenshot of the first programme is downloaded after the merge and stored with its bytes.
        String screenshot = "select octet_length(f.data) from epg_event e join image i on i.id = e.screenshot_id "
                + "join file_store f on f.id = i.file_id where e.channel_id = ? and e.screen_shot_url like '%.png'";
        // Polls up to 100 times at 100 ms, about ten seconds, until the screenshot row appears.
        for (int i = 0; i < 100 && jdbc.queryForList(screenshot, Integer.class, channelId).isEmpty(); i++) {
            sleep();
        }
        assertEquals(List.of(png().length), jdbc.queryForList(screenshot, Integer.class, channelId));

        // A changed file replaces the channel's EPG; the old screenshot and its file are deleted.
        Map<String, Object> oldImage = jdbc.queryForMap("select i.id, i.file_id from epg_event e join image i on i.id = e.screenshot_id "
                + "where e.channel_id = ?", channelId);
        // The changed file has new titles and points its icon at key-new.png. That path is not in
        // the map, so it is answered 404.
        files.put("/" + key + ".xml", new String(xmltv(key, "Weather", "Film"), StandardCharsets.UTF_8)
                .replace(key + ".png", key + "-new.png").getBytes(StandardCharsets.UTF_8));
        call(session, "/admin/rest/epg_source/" + sourceId + "/start", Void.class);
        awaitImport(session, sourceId);
        assertEquals(List.of("Weather", "Film"), jdbc.queryForList(
                "select title from epg_event where channel_id = ? order by start", String.class, channelId));
        // The old image row is already gone when the import reports 100 percent. Its file_store
        // row is removed later, so that check polls.
        assertEquals(0, jdbc.queryForObject("select count(*) from image where id = ?", Integer.class, oldImage.get("id")));
        String file = "select count(*) from file_store where id = ?";
        for (int i = 0; i < 100 && jdbc.queryForObject(file, Integer.class, oldImage.get("file_id")) > 0; i++) {
            sleep();
        }
        assertEquals(0, jdbc.queryForObject(file, Integer.class, oldImage.get("file_id")));
    }

    @Test
    void gzipImportOfAnUnchangedFileIsSkippedUnlessForced() {
        String key = "g" + System.nanoTime();
        files.put("/" + key + ".xml.gz", gzip(xmltv(key, "One", "Two")));
        String session = login();
        int sourceId = createSource(session, key, key + ".xml.gz");
        awaitImport(session, sourceId);
        assertEquals(2, jdbc.queryForObject(SOURCE_EVENTS, Integer.class, sourceId));

        // Deleting an event directly leaves the file itself unchanged.
        jdbc.update("delete from epg_source_event where title = 'Two' and epg_source_channel_id in "
                + "(select id from epg_source_channel where source_id = ?)", sourceId);
        // A plain start skips the unchanged file, so the deleted event stays gone and one remains.
        call(session, "/admin/rest/epg_source/" + sourceId + "/start", Void.class);
        awaitImport(session, sourceId);
        assertEquals(1, jdbc.queryForObject(SOURCE_EVENTS, Integer.class, sourceId));

        // force=true parses the file again and restores both events.
        call(session, "/admin/rest/epg_source/" + sourceId + "/start?force=true", Void.class);
        awaitImport(session, sourceId);
        assertEquals(2, jdbc.queryForObject(SOURCE_EVENTS, Integer.class, sourceId));
    }

    @Test
    void brokenFileFailsTheImport() {
        String key = "b" + System.nanoTime();
        // A truncated document that no XML parser can finish.
        files.put("/" + key + ".xml", "<tv><channel id=\"x\"><display-name>X</display".getBytes(StandardCharsets.UTF_8));
        String session = login();
        int sourceId = createSource(session, key, key + ".xml");
        awaitImport(session, sourceId);
        // The failed run leaves last_import_ok null and creates no source channels.
        assertNull(jdbc.queryForObject("select last_import_ok from epg_source where id = ?", Object.class, sourceId));
        assertEquals(0, jdbc.queryForObject("select count(*) from epg_source_channel where source_id = ?", Integer.class, sourceId));
    }

    @Test
    void importStoppedDuringItsDownloadIsParsedOnTheNextStart() throws InterruptedException {
        String key = "s" + System.nanoTime();
        files.put("/" + key + ".xml", xmltv(key, "One", "Two"));
        stalledPaths.add("/" + key + ".xml");
        String session = login();
        int sourceId = createSource(session, key, key + ".xml");
        // Waits until the download is held, stops the source, and only then lets the download
        // finish.
        assertTrue(stalled.tryAcquire(30, TimeUnit.SECONDS));
        call(session, "/admin/rest/epg_source/" + sourceId + "/stop", Void.class);
        resumed.release();
        awaitImport(session, sourceId);
        // The stopped run stored nothing; the next plain start parses the file and stores its two
        // events.
        assertEquals(0, jdbc.queryForObject(SOURCE_EVENTS, Integer.class, sourceId));
        call(session, "/admin/rest/epg_source/" + sourceId + "/start", Void.class);
        awaitImport(session, sourceId);
        assertEquals(2, jdbc.queryForObject(SOURCE_EVENTS, Integer.class, sourceId));
    }

    @Test
    void channelGoneFromTheFileGoesWithItsEventsAndTheOthersMerge() {
        String key = "c" + System.nanoTime();
        // The programmes of a second channel, which the next file no longer has.
        String gone = new String(xmltv(key + "x", "Gone", "Gone"), StandardCharsets.UTF_8);
        // Cutting at the first "<programme" drops the second document's header and channel
        // element. The file therefore lists programmes for key+"x" without declaring that channel,
        // and its closing </tv> replaces the first document's.
        files.put("/" + key + ".xml", new String(xmltv(key, "One", "Two"), StandardCharsets.UTF_8)
                .replace("</tv>", gone.substring(gone.indexOf("<programme"))).getBytes(StandardCharsets.UTF_8));
        String session = login();
        int sourceId = createSource(session, key, key + ".xml");
        awaitImport(session, sourceId);
        files.put("/" + key + ".xml", xmltv(key, "Three", "Four"));
        call(session, "/admin/rest/epg_source/" + sourceId + "/start", Void.class);
        awaitImport(session, sourceId);
        // The left join would add a row with a null value for a remaining source channel that has
        // no events. Exactly two rows therefore show that only this key's channel is left.
        assertEquals(List.of(key + " Three", key + " Four"), jdbc.queryForList("select c.source_channel_id || ' ' || e.title "
                + "from epg_source_channel c left join epg_source_event e on e.epg_source_channel_id = c.id where c.source_id = ? "
                + "order by e.start", String.class, sourceId));
    }

    @Test
    void channelWithoutStreamUrlGetsTodaysProgrammesFromItsArchiveDepth() {
        String key = "a" + System.nanoTime();
        files.put("/" + key + ".xml", xmltv(key, "One", "Two"));
        String session = login();
        int sourceId = createSource(session, key, key + ".xml");
        awaitImport(session, sourceId);
        // The merge depth mode is switched by SQL after the first import, before the channel is
        // mapped without a stream URL.
        jdbc.update("update epg_source set epg_merge_depth_mode = 'FROM_CHANNEL_ARCHIVE_DEPTH' where id = ?", sourceId);
        int channelId = mapChannel(session, key, sourceId, null);
        assertEquals(List.of("One", "Two"), jdbc.queryForList(
                "select title from epg_event where channel_id = ? order by start", String.class, channelId));
    }

    @Test
    void programmePictureStoredAfterTheMergeReachesTheExport() throws InterruptedException {
        String key = "p" + System.nanoTime();
        files.put("/" + key + ".xml", xmltv(key, "One", "Two"));
        files.put("/" + key + ".png", png());
        // Holds the picture download, so the merge finishes before the picture is stored.
        stalledPaths.add("/" + key + ".png");
        String session = login();
        int sourceId = createSource(session, key, key + ".xml");
        awaitImport(session, sourceId);
        String account = account(key, mapChannel(session, key, sourceId, "http://stream.test/" + key));
        // The merge and its cache refresh are over before the picture is downloaded.
        assertTrue(stalled.tryAcquire(30, TimeUnit.SECONDS));
        resumed.release();
        String epg = "";
        // Each try waits 200 ms, for at most 50 tries (about ten seconds), until the export
        // carries an icon.
        for (int i = 0; i < 50 && !epg.contains("<icon src="); i++) {
            sleep();
            sleep();
            epg = epgXml(account);
        }
        assertTrue(epg.contains("<icon src="), epg);
    }

    @Test
    void sourceOfUnknownTypeIsRefused() {
        String key = "u" + System.nanoTime();
        // The response is ignored; only the absence of a saved row with this name is checked.
        call(login(), "/admin/rest/epg_source", Map.of("epgSourceName", key, "epgSourceType", "JSONTV",
                "epgSourceUrl", "http://127.0.0.1/" + key, "active", true), HttpMethod.POST, Map.class);
        assertEquals(0, jdbc.queryForObject("select count(*) from epg_source where epg_source_name = ?", Integer.class, key));
    }

    @Test
    void ratingMetAgainFindsTheAgeGroupSavedBefore() {
        String key = "r" + System.nanoTime();
        files.put("/" + key + ".xml", xmltv(key, "One (17+)", "Two (17+)"));
        String session = login();
        int sourceId = createSource(session, key, key + ".xml");
        awaitImport(session, sourceId);
        int channelId = mapChannel(session, key, sourceId, "http://stream.test/" + key);
        // Both "(17+)" programmes lead to a single age_group row with age 17, which the export
        // shows as 17+.
        assertEquals(1, jdbc.queryForObject("select count(*) from age_group where age = 17", Integer.class));
        assertTrue(epgXml(account(key, channelId)).contains("<rating><value>17+</value></rating>"));
    }

    /**
     * Two programmes of the channel named by the key, today from 10:00 and 11:00 local time.
     */
    private static byte[] xmltv(String key, String firstTitle, String secondTitle) {
        // The Z pattern letter writes the offset as +0000 after each time has been moved to UTC.
        DateTimeFormatter format = DateTimeFormatter.ofPattern("yyyyMMddHHmmss Z");
        String[] times = new String[3];
        // Three instants, at 10:00, 11:00 and 12:00 local time today, bound the two programmes.
        for (int i = 0; i < 3; i++) {
            times[i] = format.format(LocalDate.now().atTime(10 + i, 0).atZone(ZoneId.systemDefault()).withZoneSameInstant(ZoneOffset.UTC));
        }
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<tv>"
                + "<channel id=\"" + key + "\"><display-name lang=\"en\">Channel " + key + "</display-name></channel>"
                + "<programme start=\"" + times[0] + "\" stop=\"" + times[1] + "\" channel=\"" + key + "\">"
                + "<title>" + firstTitle + "</title><desc>First</desc><icon src=\"http://127.0.0.1:" + server.getAddress().getPort()
                + "/" + key + ".png\"/><unknown-tag>x</unknown-tag></programme>"
                + "<programme start=\"" + times[1] + "\" stop=\"" + times[2] + "\" channel=\"" + key + "\">"
                + "<title>" + secondTitle + "</title></programme></tv>").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A blank 40x30 PNG; its byte length is what the stored screenshot is compared with.
     */
    private static byte[] png() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private static void sleep() {
        try {
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the stream inside try-with-resources writes the gzip trailer before the bytes
        // are taken.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    private String login() {
        ResponseEntity<Map> response = rest.postForEntity("/admin/rest/system/login",
                Map.of("login", "admin", "password", "admin", "type", "CLEAR_TEXT"), Map.class);
        // The session is the first Set-Cookie value up to its first ';', which is then sent back
        // as a Cookie header.
        return response.getHeaders().getFirst(HttpHeaders.SET_COOKIE).split(";")[0];
    }

    /**
     * Sends the session cookie with the given method and body, and returns only the response body.
     */
    private <T> T call(String session, String path, Object body, HttpMethod method, Class<T> type) {
        HttpHeaders headers = new HttpHeaders();
        headers.add(HttpHeaders.COOKIE, session);
        return rest.exchange(path, method, new HttpEntity<>(body, headers), type).getBody();
    }

    private <T> T call(String session, String path, Class<T> type) {
        return call(session, path, null, HttpMethod.GET, type);
    }

    /**
     * A new active source starts importing when it is saved.
     */
    private int createSource(String session, String name, String file) {
        // The URL names the loopback server's port and the given file name, and the merge depth is
        // FROM_TODAY.
        Map<?, ?> source = call(session, "/admin/rest/epg_source", Map.of("epgSourceName", name, "epgSourceType", "XMLTV",
                "epgSourceUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/" + file,
                "active", true, "epgMergeDepthMode", "FROM_TODAY"), HttpMethod.POST, Map.class);
        return (Integer) source.get("id");
    }

    /**
     * Import, merge and cache refresh report 100 % once, when the whole run is over.
     */
    private void awaitImport(String session, int sourceId) {
        // Up to 300 polls at 100 ms, about 30 seconds, before the test fails with an
        // AssertionError.
        for (int i = 0; i < 300; i++) {
            Map<?, ?> status = call(session, "/admin/rest/epg_source/" + sourceId + "/status", Map.class);
            if (Integer.valueOf(100).equals(status.get("percentCompleted"))) {
                return;
            }
            sleep();
        }
        throw new AssertionError("EPG import of source " + sourceId + " did not finish");
    }

    /**
     * A channel with the stream URL given, mapped to the source channel of the key, merged by one more run of the source.
     */
    private int mapChannel(String session, String key, int sourceId, String url) {
        // The display number is one above the highest in use, or 901 when no channel has one. The
        // subquery maps the channel to the source channel whose id is the key.
        int channelId = insert("insert into channel (display_name, text_name, display_number, enabled, flussonic_auth_enabled, "
                + "record_enabled, timeshift_enabled, need_scramble, url, epg_source_channel_id) values (?, ?, (select coalesce("
                + "max(display_number), 900) + 1 from channel), true, false, false, false, false, ?, (select id from "
                + "epg_source_channel where source_id = ? and source_channel_id = ?)) returning id", "Display " + key, key, url, sourceId, key);
        // Mapping alone does not merge, so another run of the source is started and awaited.
        call(session, "/admin/rest/epg_source/" + sourceId + "/start", Void.class);
        awaitImport(session, sourceId);
        return channelId;
    }

    /**
     * The XMLTV export of the account, read in the encoding its XML declaration names, as an XMLTV reader does.
     */
    private String epgXml(String account) {
        byte[] epgBytes = rest.withBasicAuth(account, "1234").getForObject("/epg.xml", byte[].class);
        // The encoding attribute must appear within the first 60 bytes. The regex keeps only its
        // value, and the whole body is then decoded in that charset.
        String declaration = new String(epgBytes, 0, 60, StandardCharsets.US_ASCII);
        return new String(epgBytes, Charset.forName(declaration.replaceAll("(?s).*encoding=\"([^\"]+)\".*", "$1")));
    }

    /**
     * An account (login = key, PIN 1234) allowed to export, subscribed to a tariff holding the channel.
     */
    private String account(String key, int channelId) {
        // The provider allows 2 devices per account; the rate limit in the M3U test is counted
        // from this value.
        int provider = insert("insert into provider (provider_name, enabled, allow_device_subscription, allow_quick_device_bind, "
                + "enable_strict_security, provider_change_allowed, flussonic_auth_enabled, device_count_per_account_limit) "
                + "values (?, true, false, false, false, false, false, 2) returning id", key);
        int tag = insert("insert into tarif_tag (name, enabled, main, position) values (?, true, true, 0) returning id", key);
        int tarif = insert("insert into tarif (tarif_name, enabled, public, show_on_www, tag_id) values (?, true, false, false, "
                + tag + ") returning id", key);
        int channelTag = insert("insert into channel_tag (name) values (?) returning id", key);
        jdbc.update("insert into tarif_channel_tag (tarif_id, channel_tag_id) values (?, ?)", tarif, channelTag);
        jdbc.update("insert into channel_tag_channel (channel_id, channel_tag_id) values (?, ?)", channelId, channelTag);
        // The PIN is stored as md5('1234'), matching the basic-auth password used for both
        // exports, and m3u_allowed permits them.
        int account = insert("insert into account (login, fullname, pin_md5, enabled, can_autodisable, m3u_allowed, provider_id) "
                + "values (?, 'Export', md5('1234'), true, false, true, " + provider + ") returning id", key);
        // The subscription started a day ago, so it is already active when the exports run.
        jdbc.update("insert into account_subscription (account_id, tarif_id, start) values (?, ?, now() - interval '1 day')",
                account, tarif);
        return key;
    }

    /**
     * Runs an insert that ends in "returning id" and reads that id back as an Integer.
     */
    private int insert(String sql, Object... args) {
        return jdbc.queryForObject(sql, Integer.class, args);
    }
}
