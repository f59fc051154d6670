/*
 * Exercises the report endpoints over HTTP against the real database, with all setup rows written
 * by plain SQL and random names so each run finds only its own rows. The first test feeds channel
 * view messages straight through IncomingMessageService. It then reads the provider reports with
 * basic auth and polls the admin top-channels list until it shows the views. The second test
 * places subscriptions around the previous month and runs the two ReportService warehouse steps in
 * order. It then checks the listed report dates and the downloaded xlsx files, which rows turns
 * back into text lines.
 */
package ru.elrinex.middleware.api.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

import ru.elrinex.middleware.api.tvipapi.dto.input.IncomingMessageDto;
import ru.elrinex.middleware.api.tvipapi.result.report.ReportExportType;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.services.command.IncomingMessageService;
import ru.elrinex.middleware.services.report.ReportService;
import ru.elrinex.middleware.util.cache.EntityCacheManager;

/**
 * The report endpoints over HTTP: viewing statistics stored from device messages, and the monthly account
 * reports computed by the data warehouse jobs.
 */
class ReportApiTest extends AdminApiTestBase {

    @Autowired
    private JdbcTemplate jdbc;
    @Autowired
    private ReportService reportService;
    @Autowired
    private IncomingMessageService incomingMessageService;
    @Autowired
    private DeviceRepository deviceRepository;
    @Autowired
    private ChannelRepository channelRepository;
    @Autowired
    private EntityCacheManager entityCacheManager;

    /**
     * Midnight UTC on the first day of the previous calendar month; run on the 15th of any month
     * it is the 1st of the month before. Subscriptions are placed ten days either side of it, so
     * the report's start and end counts differ.
     */
    private final OffsetDateTime month = OffsetDateTime.of(LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1)
            .minusMonths(1).atStartOfDay(), ZoneOffset.UTC);

    @Test
    void viewsOfTwoDevicesGiveTheTopChannelsAndTheProviderReports() throws InterruptedException {
        // The random key is both the provider's authkey and part of its name; the provider API
        // calls below send it as the basic-auth password under the user "billing".
        String key = UUID.randomUUID().toString();
        int providerId = jdbc.queryForObject("INSERT INTO provider (allow_device_subscription, allow_quick_device_bind, authkey,"
                + " enable_strict_security, enabled, flussonic_auth_enabled, provider_change_allowed, provider_name)"
                + " VALUES (false, false, ?, false, true, false, false, ?) RETURNING id", Integer.class, key, "views " + key);
        int news = channel("news " + key);
        int sport = channel("sport " + key);
        int typeId = jdbc.queryForObject("INSERT INTO device_type (allow_quick_device_bind, device_type, mp_four_enabled)"
                + " VALUES (false, ?, false) RETURNING id", Integer.class, "box " + key);
        String first = device(providerId, typeId);
        String second = device(providerId, typeId);
        // An hour before now, in epoch seconds, as the view messages carry their times.
        long start = System.currentTimeMillis() / 1000 - 3600;
        view(first, news, start, null);
        view(second, sport, start, null);
        // Same session_begin as the previous sport message but with an end, so the reports count
        // one sport view lasting 600 seconds rather than two views.
        view(second, sport, start, start + 600);
        // The second device's latest session is news, so news is watched by two devices now and
        // sport by none.
        view(second, news, start + 700, null);

        TestRestTemplate provider = rest.withBasicAuth("billing", key);
        // With a limit of 2 only news has viewers (2); the other slot holds the entry with id
        // 100000, no name and 0 viewers.
        assertEquals(List.of(Map.of("id", news, "channelName", topName(news), "viewersQty", 2),
                        Map.of("id", 100000, "channelName", "", "viewersQty", 0)),
                provider.getForObject("/api/provider/report/channel/2", List.class));

        DateTimeFormatter minutes = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
        // The range runs from a day before to a day after now in local time, at minute precision,
        // so it covers all four messages.
        Map<String, Object> channels = provider.getForObject("/api/provider/report/channel?channelIds={ids}&dateStart={start}&dateEnd={end}",
                Map.class, news + "," + sport, LocalDateTime.now().minusDays(1).format(minutes), LocalDateTime.now().plusDays(1).format(minutes));
        // News has two views on two devices and no duration because neither session is closed;
        // sport's closed session gives 600 seconds.
        assertEquals(List.of(Map.of("channel_id", news, "display_name", "news " + key, "views", 2, "devices", 2, "duration_seconds", 0),
                        Map.of("channel_id", sport, "display_name", "sport " + key, "views", 1, "devices", 1, "duration_seconds", 600)),
                channels.get("data"));
        assertEquals(List.of(Map.of("device_type", "box " + key, "devices", 2)),
                provider.getForObject("/api/provider/report/device/type", Map.class).get("data"));

        String session = session(admin("report", null));
        Map<Object, Object> viewers = new HashMap<>();
        // Re-reads the admin top until news shows its name with 2 viewers: at most 50 reads, with
        // the sleep in the update clause pausing 100 ms between them, about five seconds in all.
        for (int i = 0; i < 50 && !(topName(news) + "/2").equals(viewers.get(news)); i++, Thread.sleep(100)) {
            List<Map<String, Object>> top = call(session, HttpMethod.GET, "/admin/rest/channel/channels/top/1000", null, List.class)
                    .getBody();
            top.forEach(channel -> viewers.put(channel.get("id"), channel.get("channelName") + "/" + channel.get("viewersQty")));
        }
        assertEquals(topName(news) + "/2", viewers.get(news));
        // Sport stays in the top-1000 list but with 0 viewers, since no device is on it now.
        assertEquals(topName(sport) + "/0", viewers.get(sport));
    }

    /** A channel as the channel job caches it, which gives the top its channel names. */
    private int channel(String name) {
        // The display number is one past the highest in the table, so every new channel gets its
        // own number, which topName then reads back.
        int id = jdbc.queryForObject("INSERT INTO channel (display_name, display_number, enabled, flussonic_auth_enabled,"
                + " need_scramble, record_enabled, text_name, timeshift_enabled) SELECT ?, COALESCE(MAX(display_number), 0) + 1,"
                + " true, false, false, false, ?, false FROM channel RETURNING id", Integer.class, name, name);
        // The cached entity is what supplies channel names to the top list, so it is put there as
        // soon as the row exists.
        entityCacheManager.putChannel(channelRepository.findOne(id));
        return id;
    }

    private String topName(int channelId) {
        // Builds the name as the top list shows it: display number, a space, display name; number
        // 7 and "news x" give "7 news x".
        return jdbc.queryForObject("SELECT display_number || ' ' || display_name FROM channel WHERE id = ?", String.class, channelId);
    }

    private String device(int providerId, int typeId) {
        String uniqueId = UUID.randomUUID().toString();
        jdbc.update("INSERT INTO device (unique_id, provider_id, device_type_id) VALUES (?, ?, ?)", uniqueId, providerId, typeId);
        return uniqueId;
    }

    /** A channel_view_stat message of a device: a session opened, or closed when it has an end. */
    private void view(String uniqueId, int channelId, long sessionBegin, Long sessionEnd) {
        IncomingMessageDto message = new IncomingMessageDto();
        message.command = IncomingMessageDto.CHANNEL_VIEW_STAT;
        message.args.put("channel_id", String.valueOf(channelId));
        message.args.put("session_begin", String.valueOf(sessionBegin));
        // The content start is set equal to the session start, so every session is counted from
        // its first second.
        message.args.put("content_begin", String.valueOf(sessionBegin));
        // Without session_end the message opens a session; with it, the session with the same
        // begin is closed.
        if (sessionEnd != null) {
            message.args.put("session_end", String.valueOf(sessionEnd));
        }
        // Processed in-process with the device entity, not over HTTP, so the statistics exist
        // before any report call.
        incomingMessageService.process(deviceRepository.findByUniqueId(uniqueId), message);
    }

    @Test
    void monthlyAccountReportsAsXlsxFiles() throws IOException {
        String name = "report " + UUID.randomUUID();
        // This provider has no authkey; its reports are read only through the admin API.
        int providerId = jdbc.queryForObject("INSERT INTO provider (allow_device_subscription, allow_quick_device_bind,"
                + " enable_strict_security, enabled, flussonic_auth_enabled, provider_change_allowed, provider_name)"
                + " VALUES (false, false, false, true, false, false, ?) RETURNING id", Integer.class, name);
        int tagId = jdbc.queryForObject("INSERT INTO tarif_tag (enabled, main, name, position, provider_id)"
                + " VALUES (true, true, 'tag', 0, ?) RETURNING id", Integer.class, providerId);
        int rightHolderId = jdbc.queryForObject("INSERT INTO right_holder (rightholder_name) VALUES ('studio') RETURNING id",
                Integer.class);
        int contractId = jdbc.queryForObject("INSERT INTO right_holder_contract (contract_number, rightholder_id)"
                + " VALUES ('1', ?) RETURNING id", Integer.class, rightHolderId);
        int channelId = channel("movies " + name);
        // Linking the channel to the contract ties it to the right holder, so the right-holder
        // report can reach this provider through the channel.
        jdbc.update("UPDATE channel SET rightholder_contract_id = ? WHERE id = ?", contractId, channelId);
        int channelTagId = jdbc.queryForObject("INSERT INTO channel_tag (name) VALUES ('movies') RETURNING id", Integer.class);
        // Both tariffs get this channel tag, so both carry the right holder's channel.
        jdbc.update("INSERT INTO channel_tag_channel (channel_id, channel_tag_id) VALUES (?, ?)", channelId, channelTagId);
        int basic = tarif("Basic", providerId, tagId, channelTagId);
        int premium = tarif("Premium", providerId, tagId, channelTagId);
        // Trace against month (start) and month end: this account is active at both, the next only
        // at the end, and the premium one only at the start. The last account is disabled and
        // appears in no count.
        subscribe(account(providerId, true), basic, month.minusDays(10), null);
        subscribe(account(providerId, true), basic, month.plusDays(10), null);
        subscribe(account(providerId, true), premium, month.minusDays(10), month.plusDays(10));
        subscribe(account(providerId, false), basic, month.minusDays(10), null);

        // The month's warehouse rows must be inserted before computeReportDataAtStartOfMonth runs
        // over them.
        reportService.insertDwhAccountTariff(month);
        reportService.computeReportDataAtStartOfMonth();

        String day = month.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        String admin = session(admin("report", null));
        List<Map<String, Object>> dates = call(admin, HttpMethod.GET, "/admin/rest/report/account/provider/date?providerId="
                + providerId, null, List.class).getBody();
        String url = "/admin/rest/report/account/provider?providerId=" + providerId + "&firstDayOfMonth=" + day + "&exportType=xlsx";
        // Exactly one report date is expected: the month just computed, with id 1 and a download
        // URL for the xlsx export.
        assertEquals(List.of(Map.of("id", 1, "text", day, "downloadUrl", url)), dates);

        ResponseEntity<byte[]> report = call(admin, HttpMethod.GET, url, null, byte[].class);
        assertEquals(ReportExportType.xlsx.getContentType(), report.getHeaders().getContentType().toString());
        // The filename takes the date with dots replaced by dashes.
        assertEquals("attachment;filename=account-tariff-by-provider-report-" + day.replace('.', '-') + ".xlsx",
                report.getHeaders().getFirst(HttpHeaders.CONTENT_DISPOSITION));
        // Row 0 is skipped. Basic has 1 account at start (the first) and 2 at end (first and
        // second); Premium has 1 at start and 0 after it stops at month plus 10 days.
        assertEquals(List.of("Tariff|Accounts at start|Accounts at end", "Basic|1|2", "Premium|1|0"),
                rows(report.getBody()).subList(1, 4));

        List<Map<String, Object>> rightHolderDates = call(admin, HttpMethod.GET, "/admin/rest/report/account/right-holder/date?rightHolderId="
                + rightHolderId, null, List.class).getBody();
        assertEquals(day, rightHolderDates.get(0).get("text"));
        // The right-holder download URL is taken from the date list rather than built here.
        byte[] byRightHolder = call(admin, HttpMethod.GET, (String) rightHolderDates.get(0).get("downloadUrl"), null,
                byte[].class).getBody();
        // Distinct accounts of the provider: the first and third at start, the first and second at
        // end, hence 2 and 2.
        assertEquals(List.of("Provider|Accounts at start|Accounts at end", name + "|2|2"), rows(byRightHolder).subList(1, 3));
    }

    private int tarif(String name, int providerId, int tagId, int channelTagId) {
        // The tariff is neither public nor shown on the web; it belongs to the provider and the
        // main tag.
        int tarifId = jdbc.queryForObject("INSERT INTO tarif (enabled, tarif_name, public, show_on_www, provider_id, tag_id)"
                + " VALUES (true, ?, false, false, ?, ?) RETURNING id", Integer.class, name, providerId, tagId);
        jdbc.update("INSERT INTO tarif_channel_tag (tarif_id, channel_tag_id) VALUES (?, ?)", tarifId, channelTagId);
        return tarifId;
    }

    private int account(int providerId, boolean enabled) {
        return jdbc.queryForObject("INSERT INTO account (can_autodisable, enabled, fullname, m3u_allowed, provider_id)"
                + " VALUES (false, ?, 'subscriber', false, ?) RETURNING id", Integer.class, enabled, providerId);
    }

    private void subscribe(int accountId, int tarifId, OffsetDateTime start, OffsetDateTime stop) {
        jdbc.update("INSERT INTO account_subscription (account_id, tarif_id, start, stop) VALUES (?, ?, ?, ?)",
                accountId, tarifId, Timestamp.from(start.toInstant()), stop == null ? null : Timestamp.from(stop.toInstant()));
    }

    /** The rows of the first sheet, cells joined by '|'. */
    private static List<String> rows(byte[] xlsx) throws IOException {
        // An xlsx file is a zip archive; every entry is read into text keyed by its path.
        Map<String, String> parts = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(xlsx))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                parts.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // The shared strings are collected in document order, so a string's position in this list
        // is its index.
        List<String> strings = Pattern.compile("<t[^>]*>(.*?)</t>").matcher(parts.get("xl/sharedStrings.xml")).results()
                .map(m -> m.group(1)).collect(Collectors.toList());
        // Each row becomes its cells joined by '|': a cell's <v> value is read as an index into
        // the shared strings, and a cell with no value gives an empty string.
        return Pattern.compile("<row[^>]*>(.*?)</row>", Pattern.DOTALL).matcher(parts.get("xl/worksheets/sheet1.xml"))
                .results().map(row -> Pattern.compile("<c [^>]*>(?:<v>(\\d+)</v>)?</c>").matcher(row.group(1)).results()
                        .map(c -> c.group(1) == null ? "" : strings.get(Integer.parseInt(c.group(1))))
                        .collect(Collectors.joining("|")))
                .collect(Collectors.toList());
    }
}
