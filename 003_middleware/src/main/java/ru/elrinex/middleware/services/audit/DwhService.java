/*
 * Creates monthly partitions for three DWH tables at application start and on the configured cron
 * schedule. For every month from the partitioning start date to shortly after today, each Pebble
 * SQL template is rendered with that month's suffix, bounds and tablespace, then executed through
 * JdbcRepository. Months that already exist are processed again on every run. A failure for one
 * template and month is logged, and the remaining ones continue.
 */
package ru.elrinex.middleware.services.audit;

import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.HashMap;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.context.event.ApplicationReadyEvent;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.configuration.DwhProperties;
import ru.elrinex.middleware.repository.jdbc.JdbcRepository;
import ru.elrinex.middleware.services.search.PebTemplateService;
import ru.elrinex.middleware.util.DateProvider;

/**
 * Сервис для работы с dwh.
 */
@Service
public class DwhService {

    private static final Logger logger = LogManager.getLogger();

    /**
     * Templates rendered for every month, in this order. Each one receives the parameters suffix,
     * periodStart, periodEnd and dwhPartitioningTablespace.
     */
    private static final String[] PARTITION_SQL = {"sql/partitioning/dwh-account-audit.sql.peb",
            "sql/partitioning/dwh-right-holder-account.sql.peb",
            "sql/partitioning/dwh-account-tariff.sql.peb"};

    private final PebTemplateService pebTemplateService;

    private final JdbcRepository jdbcRepository;

    private final DwhProperties dwhProperties;

    private final DateProvider dateProvider;

    @Autowired
    public DwhService(PebTemplateService pebTemplateService,
                      JdbcRepository jdbcRepository,
                      DwhProperties dwhProperties,
                      DateProvider dateProvider) {
        this.pebTemplateService = pebTemplateService;
        this.jdbcRepository = jdbcRepository;
        this.dwhProperties = dwhProperties;
        this.dateProvider = dateProvider;
    }

    /**
     * Создание партиций на таблицы.
     */
    @Scheduled(cron = "${scheduler.dwh-partitions.cron}")
    @EventListener(ApplicationReadyEvent.class)
    public void createPartitions() {
        LocalDate from = dateProvider.toLocalDate(dwhProperties.getPartitioningStart(), "yyyy-MM-dd");
        // The two extra days make the loop reach next month near a month's end. Example: with
        // start 2024-01-01 and today 2024-01-30, the limit is 2024-02-01 and only January is
        // processed. On 2024-01-31 the limit is 2024-02-02, so February's partition is created as
        // well.
        LocalDate now = LocalDate.now().plusDays(2);

        while (from.isBefore(now)) {
            for (String sql : PARTITION_SQL) {
                createPartition(from, sql);
            }
            from = from.plusMonths(1);
        }
    }


    /**
     * Создание партиции таблицы за месяц по SQL-шаблону.
     */
    private void createPartition(LocalDate now, String sqlName) {
        try {
            Map<String, Object> params = new HashMap<>();
            // Example for 2024-03-15 using these patterns: suffix "202403", periodStart
            // "2024-03-01", periodEnd "2024-04-01". The period runs from the month's first day up
            // to the next month's first day.
            params.put("suffix", dateProvider.format(now, "yyyyMM"));
            params.put("periodStart", dateProvider.format(now, "yyyy-MM-01"));
            params.put("periodEnd", dateProvider.format(now.with(TemporalAdjusters.firstDayOfNextMonth()), "yyyy-MM-01"));
            params.put("dwhPartitioningTablespace", dwhProperties.getPartitioningTablespace());

            String sql = pebTemplateService.compileTemplate(sqlName, params);
            jdbcRepository.execute(sql);
        } catch (Exception e) {
            // The exception is swallowed here, so createPartitions never fails as a whole.
            logger.error("createPartition", e);
        }
    }
}
