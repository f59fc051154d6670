/*
 * Runs the DWH partition creation against PostgreSQL and checks the monthly child partitions of
 * three DWH tables, plus the exact bounds of one audit partition.
 */
package ru.elrinex.middleware.services.audit;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.jdbc.core.JdbcTemplate;

import ru.elrinex.middleware.IntegrationTest;

class DwhServiceTest extends IntegrationTest {

    @Autowired
    private DwhService dwhService;
    @Autowired
    private JdbcTemplate jdbc;
    @Value("${dwh.partitioning-start}")
    private String partitioningStart;

    @Test
    void monthlyPartitionsFromTheConfiguredStartToTwoDaysAhead() {
        dwhService.createPartitions();

        // The expected yyyyMM suffixes start at the first of the start's month and stop before now
        // plus two days. On the 30th of a 30-day month that bound is the 2nd of next month, so
        // next month is expected too.
        List<String> months = new ArrayList<>();
        for (LocalDate month = LocalDate.parse(partitioningStart).withDayOfMonth(1);
             month.isBefore(LocalDate.now().plusDays(2)); month = month.plusMonths(1)) {
            months.add(month.format(DateTimeFormatter.ofPattern("yyyyMM")));
        }
        for (String table : new String[]{"dwh_account_audit", "dwh_account_tariff", "dwh_right_holder_account"}) {
            // The regex keeps the six trailing digits of each child's name. ORDER BY 1 sorts them
            // as text, which for yyyyMM is month order, so the lists compare element by element.
            List<String> partitions = jdbc.queryForList("SELECT substring(c.relname from '_(\\d{6})$') FROM pg_inherits i"
                    + " JOIN pg_class c ON c.oid = i.inhrelid WHERE i.inhparent = ?::regclass ORDER BY 1", String.class, table);
            assertEquals(months, partitions, table);
        }
        // The expected bound text casts both dates to timestamptz in the same session, so it
        // matches pg_get_expr's rendering whatever the session time zone.
        assertEquals(Boolean.TRUE, jdbc.queryForObject("SELECT pg_get_expr(relpartbound, oid) = 'FOR VALUES FROM ('''"
                + " || '2020-02-01'::timestamptz || ''') TO (''' || '2020-03-01'::timestamptz || ''')'"
                + " FROM pg_class WHERE relname = 'dwh_account_audit_202002'", Boolean.class));
    }
}
