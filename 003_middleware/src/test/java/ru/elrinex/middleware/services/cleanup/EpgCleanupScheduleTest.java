/*
 * Boots the whole application with the cleanup cron firing every second, seeds an EPG source, one
 * channel and two events over JDBC, and polls until the scheduled cleanup leaves only the future
 * event. DirtiesContext closes this context after the class, so its every-second schedule stops.
 * drop-first=false keeps Liquibase from dropping the schema at startup.
 */
package ru.elrinex.middleware.services.cleanup;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Timestamp;
import java.time.Instant;
import java.time.temporal.ChronoUnit;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.annotation.DirtiesContext;

/**
 * The nightly cleanup, run by its cron trigger every second here, drops the source EPG events that
 * ended before the EPG import depth and keeps the others.
 */
@SpringBootTest(properties = {"scheduler.cleanup.cron=* * * * * *", "spring.liquibase.drop-first=false"})
@DirtiesContext
class EpgCleanupScheduleTest {

    @Autowired
    private JdbcTemplate jdbcTemplate;

    // Set by the test so cleanUp can find the seeded rows. If seeding fails first, the deletes
    // compare with null and match nothing.
    private Integer sourceId;

    @AfterEach
    void cleanUp() {
        // Deletes run child rows first (events, then channels, then the source), so no row goes
        // while another still refers to it.
        jdbcTemplate.update("DELETE FROM epg_source_event WHERE epg_source_channel_id IN "
                + "(SELECT id FROM epg_source_channel WHERE source_id = ?)", sourceId);
        jdbcTemplate.update("DELETE FROM epg_source_channel WHERE source_id = ?", sourceId);
        jdbcTemplate.update("DELETE FROM epg_source WHERE id = ?", sourceId);
    }

    @Test
    void outdatedSourceEventsAreRemovedOnSchedule() throws InterruptedException {
        sourceId = jdbcTemplate.queryForObject("INSERT INTO epg_source (active, epg_source_name, epg_source_type) "
                + "VALUES (true, 'cleanup test', 'xmltv') RETURNING id", Integer.class);
        Integer channelId = jdbcTemplate.queryForObject("INSERT INTO epg_source_channel (source_channel_id, source_id) "
                + "VALUES ('c1', ?) RETURNING id", Integer.class, sourceId);
        Instant now = Instant.now();
        // The old event ends 400 days less an hour ago, taken here as beyond the import depth. The
        // new one ends 25 hours ahead.
        insertEvent(channelId, now.minus(400, ChronoUnit.DAYS), "old");
        insertEvent(channelId, now.plus(1, ChronoUnit.DAYS), "new");

        String titles = null;
        // Polls up to 100 times, 100 ms apart, about ten seconds. While both rows exist,
        // string_agg gives both titles in some order, and with none it gives null. The loop ends
        // early only when the old event alone is gone.
        for (int i = 0; i < 100 && !"new".equals(titles); i++) {
            Thread.sleep(100);
            titles = jdbcTemplate.queryForObject("SELECT string_agg(title, ',') FROM epg_source_event "
                    + "WHERE epg_source_channel_id = ?", String.class, channelId);
        }
        assertEquals("new", titles);
    }

    private void insertEvent(Integer channelId, Instant start, String title) {
        jdbcTemplate.update("INSERT INTO epg_source_event (start, stop, title, epg_source_channel_id) VALUES (?, ?, ?, ?)",
                Timestamp.from(start), Timestamp.from(start.plus(1, ChronoUnit.HOURS)), title, channelId);
    }
}
