/*
 * Builds monthly account reports, lists the dates offered for report download, and fills the
 * monthly data those reports read. A cron-triggered job validates the account audit history and
 * then writes an audit computation and two account-tariff snapshots for the first instant of the
 * current month in UTC. insertDwhAccountTariffFromBegin writes the same snapshots month by month
 * from a configured start. Each report method parses a dd.MM.yyyy month start, fetches rows, adds
 * template parameters and passes both to the Jasper export, returning the bytes with a file name
 * built from the month. Channel and device statistics go straight to the repository.
 */
package ru.elrinex.middleware.services.report;

import java.sql.Timestamp;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ru.elrinex.middleware.api.admin.resource.report.ReportResource;
import ru.elrinex.middleware.api.tvipapi.dto.report.ReportDto;
import ru.elrinex.middleware.configuration.DwhProperties;
import ru.elrinex.middleware.configuration.ReportProperties;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.report.DownloadClientItem;
import ru.elrinex.middleware.repository.ProviderRepository;
import ru.elrinex.middleware.repository.jdbc.ReportRepository;
import ru.elrinex.middleware.services.audit.AccountAuditService;
import ru.elrinex.middleware.util.DateProvider;

@Service
public class ReportService {
    /**
     * One pattern serves formatting in prepare and parsing in the report methods, so a date string
     * produced for the download list parses back with the same pattern.
     */
    private static final String DD_MM_YYYY = "dd.MM.yyyy";
    private final ReportRepository reportRepository;
    private final JasperReportService jasperReportService;
    private final ReportProperties reportProperties;
    private final DateProvider dateProvider;
    private final AccountAuditService accountAuditService;
    private final DwhProperties dwhProperties;
    private final ProviderRepository providerRepository;

    @Autowired
    public ReportService(ReportRepository reportRepository, JasperReportService jasperReportService,
                         ReportProperties reportProperties, DateProvider dateProvider,
                         AccountAuditService accountAuditService, DwhProperties dwhProperties,
                         ProviderRepository providerRepository) {
        this.reportRepository = reportRepository;
        this.jasperReportService = jasperReportService;
        this.reportProperties = reportProperties;
        this.dateProvider = dateProvider;
        this.accountAuditService = accountAuditService;
        this.dwhProperties = dwhProperties;
        this.providerRepository = providerRepository;
    }


    /**
     * A null provider becomes a null id; the repository query decides what a null id selects.
     */
    public List<Map<String, Object>> getChannelViewStatisticsPerProvider(Provider provider, Set<Long> channelIds,
                                                                         LocalDateTime dateStart, LocalDateTime dateEnd) {
        return reportRepository
                .getChannelViewStatisticsPerProvider(provider == null ? null : provider.getId(),
                        channelIds, dateStart, dateEnd);
    }

    public List<Map<String, Object>> getDeviceTypeStatisticsPerProvider(Provider provider) {
        return reportRepository.getDeviceTypeStatisticsPerProvider(provider == null ? null : provider.getId());
    }

    @Transactional
    @Scheduled(cron = "${scheduler.monthly-report.cron}")
    public void computeReportDataAtStartOfMonth() {
        // Validation runs first inside the same transaction, before any computed rows are written;
        // the audit computation is then inserted ahead of the tariff snapshots.
        accountAuditService.validateFromBegin();
        // LocalDate.now() uses the JVM default zone, and the midnight of its 1st is then labelled
        // UTC; a run on the 17th yields the 1st at 00:00Z.
        OffsetDateTime firstDateTimeOfMonth = OffsetDateTime.of(LocalDate.now().withDayOfMonth(1).atStartOfDay(),
                ZoneOffset.UTC);
        reportRepository.insertAccountAuditCompute(firstDateTimeOfMonth);
        insertDwhAccountTariff(firstDateTimeOfMonth);
    }

    @Transactional
    public void insertDwhAccountTariffFromBegin() {
        LocalDate from = dateProvider.toLocalDate(dwhProperties.getPartitioningStart(), "yyyy-MM-dd");
        // With a start on the 1st, a run on a month's last day also covers the next month, because
        // the next 1st falls before today plus two days.
        LocalDate now = LocalDate.now().plusDays(2L);
        while (from.isBefore(now)) {
            // Only the month of from is used, so its day-of-month is irrelevant here.
            OffsetDateTime firstDateTimeOfMonth = OffsetDateTime.of(from.withDayOfMonth(1).atStartOfDay(),
                    ZoneOffset.UTC);
            insertDwhAccountTariff(firstDateTimeOfMonth);
            // plusMonths clamps the day (a start on the 31st becomes the 30th or earlier), which
            // cannot skip a month.
            from = from.plusMonths(1L);
        }
    }

    @Transactional
    public void insertDwhAccountTariff(OffsetDateTime firstDateTimeOfMonth) {
        // state just before the month start, then at the month start
        reportRepository.insertDwhAccountTariff(firstDateTimeOfMonth.minusNanos(1000), firstDateTimeOfMonth);
        reportRepository.insertDwhAccountTariff(firstDateTimeOfMonth, firstDateTimeOfMonth);
    }

    private List<DownloadClientItem> prepare(List<Timestamp> timestampList, int entityId,
                                             BiFunction<Integer, String, String> urlProducer) {
        List<DownloadClientItem> result = new ArrayList<>();
        // Starting at 1 skips index 0, so a list of n timestamps yields n-1 entries numbered 1 to
        // n-1; empty or single-element lists give an empty result.
        for (int i = 1; i < timestampList.size(); i++) {
            String date = dateProvider.format(timestampList.get(i), DD_MM_YYYY);
            // The URL receives the same formatted date string that is displayed.
            result.add(new DownloadClientItem(i, date, urlProducer.apply(entityId, date)));
        }
        return result;
    }

    public List<DownloadClientItem> getDateAccountByRightHolder(Integer rightHolderId) {
        return prepare(reportRepository.getDateAccountByRightHolder(rightHolderId), rightHolderId,
                ReportResource::getAccountByRightHolderReportUrl);
    }

    public List<DownloadClientItem> getDateAccountByProvider(Integer providerId) {
        return prepare(reportRepository.getDateAccountByProvider(providerId), providerId,
                ReportResource::getAccountByProviderReportUrl);
    }

    private static String getReportName(String reportName, String firstDayOfMonth) {
        // Dots become dashes, so a prefix plus "dd.MM.yyyy" gives prefix plus "dd-MM-yyyy".
        return reportName + firstDayOfMonth.replace(".", "-");
    }

    public ReportDto getAccountByProvider(long providerId, String firstDayOfMonth) {
        OffsetDateTime firstDayOfMonthTime = dateProvider.toOffsetDateTime(firstDayOfMonth, DD_MM_YYYY);
        List<Map<String, Object>> data = reportRepository
                .getAccountByProvider(providerId, firstDayOfMonthTime);
        Map<String, Object> params = new HashMap<>();
        params.put("firstDayOfMonth", dateProvider.format(firstDayOfMonthTime, DD_MM_YYYY));
        // One month later minus a minute lands at 23:59 on the month's last day, so the formatted
        // date is the true last day whatever the month length.
        params.put("lastDayOfMonth", dateProvider.format(firstDayOfMonthTime.plusMonths(1).minusMinutes(1), DD_MM_YYYY));
        // The id is narrowed to int for the lookup; an unknown provider throws
        // NoSuchElementException before any export.
        params.put("providerName", providerRepository.findById((int) providerId).orElseThrow().getProviderName());
        byte[] reportData = jasperReportService.export(data, params, reportProperties.getAccountByProvider());
        // The file name uses the caller's string as given, not the reformatted date.
        return new ReportDto(reportData, getReportName("account-tariff-by-provider-report-", firstDayOfMonth));
    }

    public ReportDto getAccountByRightHolder(long rightOwnerId, String firstDayOfMonth) {
        OffsetDateTime firstDayOfMonthTime = dateProvider.toOffsetDateTime(firstDayOfMonth, DD_MM_YYYY);
        List<Map<String, Object>> data = reportRepository
                .getAccountByRightHolder(rightOwnerId, firstDayOfMonthTime);
        Map<String, Object> params = new HashMap<>();
        // Unlike the provider report, this template receives only the month start, with no last
        // day or name.
        params.put("firstDayOfMonth", dateProvider.format(firstDayOfMonthTime, DD_MM_YYYY));
        byte[] reportData = jasperReportService.export(data, params, reportProperties.getAccountByRightHolder());
        return new ReportDto(reportData, getReportName("account-by-right-holder-report-", firstDayOfMonth));
    }
}
