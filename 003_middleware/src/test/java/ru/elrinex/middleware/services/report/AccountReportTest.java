package ru.elrinex.middleware.services.report;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.sql.Timestamp;
import java.time.LocalDate;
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
import org.springframework.jdbc.core.JdbcTemplate;

import ru.elrinex.middleware.IntegrationTest;
import ru.elrinex.middleware.api.tvipapi.dto.report.ReportDto;
import ru.elrinex.middleware.model.report.DownloadClientItem;

class AccountReportTest extends IntegrationTest {

    @Autowired
    private ReportService reportService;
    @Autowired
    private JdbcTemplate jdbc;

    private final OffsetDateTime month = OffsetDateTime.of(LocalDate.now(ZoneOffset.UTC).withDayOfMonth(1)
            .minusMonths(1).atStartOfDay(), ZoneOffset.UTC);

    @Test
    void monthlyAccountsByTariffOfAProviderAsAnXlsxFile() throws IOException {
        String name = "report " + UUID.randomUUID();
        int providerId = jdbc.queryForObject("INSERT INTO provider (allow_device_subscription, allow_quick_device_bind,"
                + " enable_strict_security, enabled, flussonic_auth_enabled, provider_change_allowed, provider_name)"
                + " VALUES (false, false, false, true, false, false, ?) RETURNING id", Integer.class, name);
        int tagId = jdbc.queryForObject("INSERT INTO tarif_tag (enabled, main, name, position, provider_id)"
                + " VALUES (true, true, 'tag', 0, ?) RETURNING id", Integer.class, providerId);
        int rightHolderId = jdbc.queryForObject("INSERT INTO right_holder (rightholder_name) VALUES ('studio') RETURNING id",
                Integer.class);
        int contractId = jdbc.queryForObject("INSERT INTO right_holder_contract (contract_number, rightholder_id)"
                + " VALUES ('1', ?) RETURNING id", Integer.class, rightHolderId);
        int channelId = jdbc.queryForObject("INSERT INTO channel (display_name, enabled, flussonic_auth_enabled,"
                + " record_enabled, text_name, timeshift_enabled, rightholder_contract_id)"
                + " VALUES ('movies', true, false, false, 'movies', false, ?) RETURNING id", Integer.class, contractId);
        int channelTagId = jdbc.queryForObject("INSERT INTO channel_tag (name) VALUES ('movies') RETURNING id", Integer.class);
        jdbc.update("INSERT INTO channel_tag_channel (channel_id, channel_tag_id) VALUES (?, ?)", channelId, channelTagId);
        int basic = tarif("Basic", providerId, tagId, channelTagId);
        int premium = tarif("Premium", providerId, tagId, channelTagId);
        subscribe(account(providerId, true), basic, month.minusDays(10), null);
        subscribe(account(providerId, true), basic, month.plusDays(10), null);
        subscribe(account(providerId, true), premium, month.minusDays(10), month.plusDays(10));
        subscribe(account(providerId, false), basic, month.minusDays(10), null);

        reportService.insertDwhAccountTariff(month);
        reportService.computeReportDataAtStartOfMonth();

        String day = month.format(DateTimeFormatter.ofPattern("dd.MM.yyyy"));
        List<DownloadClientItem> dates = reportService.getDateAccountByProvider(providerId);
        assertEquals(1, dates.size());
        assertEquals(day, dates.get(0).getText());
        assertEquals("/admin/rest/report/account/provider?providerId=" + providerId + "&firstDayOfMonth=" + day
                + "&exportType=xlsx", dates.get(0).getDownloadUrl());

        ReportDto report = reportService.getAccountByProvider(providerId, day);
        assertEquals("account-tariff-by-provider-report-" + day.replace('.', '-'), report.getName());
        assertEquals(List.of("Tariff|Accounts at start|Accounts at end", "Basic|1|2", "Premium|1|0"),
                rows(report.getData()).subList(1, 4));

        List<DownloadClientItem> rightHolderDates = reportService.getDateAccountByRightHolder(rightHolderId);
        assertEquals(day, rightHolderDates.get(0).getText());
        ReportDto byRightHolder = reportService.getAccountByRightHolder(rightHolderId, day);
        assertEquals(List.of("Provider|Accounts at start|Accounts at end", name + "|2|2"),
                rows(byRightHolder.getData()).subList(1, 3));
    }

    private int tarif(String name, int providerId, int tagId, int channelTagId) {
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
        Map<String, String> parts = new HashMap<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(xlsx))) {
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                parts.put(entry.getName(), new String(zip.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        List<String> strings = Pattern.compile("<t[^>]*>(.*?)</t>").matcher(parts.get("xl/sharedStrings.xml")).results()
                .map(m -> m.group(1)).collect(Collectors.toList());
        return Pattern.compile("<row[^>]*>(.*?)</row>", Pattern.DOTALL).matcher(parts.get("xl/worksheets/sheet1.xml"))
                .results().map(row -> Pattern.compile("<c [^>]*>(?:<v>(\\d+)</v>)?</c>").matcher(row.group(1)).results()
                        .map(c -> c.group(1) == null ? "" : strings.get(Integer.parseInt(c.group(1))))
                        .collect(Collectors.joining("|")))
                .collect(Collectors.toList());
    }
}
