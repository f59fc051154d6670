/*
 * Checks the Liquibase changelog's conversion of a channel's stream URL and DVR server into media
 * rows. Each test drops everything and builds the tables with the schema context. It then inserts
 * rows in the old shape, runs the remaining change sets and reads the migrated rows back as
 * strings. Last, it drops and rebuilds the full schema before asserting, so later tests get a
 * migrated database even when the assertion fails. Liquibase works on a connection taken from the
 * DataSource, while inserts and queries go through the JdbcTemplate.
 */
package ru.elrinex.middleware.migration;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Connection;
import java.util.List;

import javax.sql.DataSource;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;

import liquibase.Contexts;
import liquibase.Liquibase;
import liquibase.database.jvm.JdbcConnection;
import liquibase.resource.ClassLoaderResourceAccessor;
import ru.elrinex.middleware.IntegrationTest;
import ru.elrinex.middleware.util.ApplicationContextHolder;

class MigrationChannelUrlToMediaChangeTest extends IntegrationTest {

    @Autowired
    private DataSource dataSource;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Autowired
    private ConfigurableApplicationContext context;

    @Test
    void changelogTurnsChannelUrlAndDvrServerIntoMedia() throws Exception {
        // another test class may have started (and closed) a context of its own since this one
        new ApplicationContextHolder().initialize(context);
        try (Connection connection = dataSource.getConnection()) {
            // The changelog is read from the classpath, and the try block closes the connection
            // only after the final rebuild.
            Liquibase liquibase = new Liquibase("db/changelog.xml", new ClassLoaderResourceAccessor(), new JdbcConnection(connection));
            liquibase.dropAll();
            // Only the schema context is applied here, so the tables exist in the shape that takes
            // the url and dvr_server_id rows inserted below.
            liquibase.update("schema", new Contexts());
            jdbcTemplate.update("INSERT INTO dvr_server (id, dvr_server_type, name, default_time_shift_depth_seconds) VALUES (1, 'FLUSSONIC', 'dvr', 3600)");
            jdbcTemplate.update("INSERT INTO dvr_server_flussonic (id, base_url) VALUES (1, 'http://dvr.example:8081/')");
            jdbcTemplate.update("INSERT INTO channel (display_name, text_name, enabled, flussonic_auth_enabled, record_enabled, timeshift_enabled, "
                    + "time_shift_depth, dvr_server_id, url) VALUES ('First', 'first', true, false, true, true, 7200, 1, 'http://live.example:8080/first/index.m3u8')");
            // Empty Contexts runs every change set still pending, which is where the channel's url
            // and DVR server become media rows.
            liquibase.update(new Contexts());
            // One row per media of the channel, ordered by purpose. The coalesce calls turn a null
            // media type or depth into -1 or 0, because || with a null gives null and would null
            // the whole string.
            List<String> media = jdbcTemplate.queryForList("SELECT ms.type || ' ' || fms.host_name || ':' || fms.port || ' ' || m.name || ' ' "
                    + "|| mp.purposes || ' ' || coalesce(m.no_cas_media_type, -1) || ' ' || coalesce(m.default_time_shift_depth, 0) "
                    + "FROM channel c JOIN channel_media cm ON cm.channel_id = c.id JOIN media m ON m.id = cm.media_list_id "
                    + "JOIN media_purpose mp ON mp.media_id = m.id JOIN media_server ms ON ms.id = m.media_server_id "
                    + "JOIN flussonic_media_server fms ON fms.id = ms.id WHERE c.text_name = 'first' ORDER BY mp.purposes", String.class);
            // The result is already held in media, so the database is reset before the assertion
            // can throw.
            liquibase.dropAll();
            liquibase.update(new Contexts());
            // Worked through: the url host live.example:8080 becomes the purpose-0 media with
            // depth 0. The DVR base URL dvr.example:8081 becomes the purpose-1 media, whose depth
            // 7200 is the channel's time_shift_depth rather than the server's 3600.
            assertEquals(List.of("flussonic live.example:8080 first 0 1 0", "flussonic dvr.example:8081 first 1 1 7200"), media);
        }
    }

    @Test
    void changelogGivesEachDvrServerOfTheSameDepthItsOwnMediaServer() throws Exception {
        new ApplicationContextHolder().initialize(context);
        try (Connection connection = dataSource.getConnection()) {
            Liquibase liquibase = new Liquibase("db/changelog.xml", new ClassLoaderResourceAccessor(), new JdbcConnection(connection));
            liquibase.dropAll();
            liquibase.update("schema", new Contexts());
            // Two DVR servers with equal default depths, each bound to its own channel, must still
            // end up as two distinct media servers.
            jdbcTemplate.update("INSERT INTO dvr_server (id, dvr_server_type, name, default_time_shift_depth_seconds) VALUES "
                    + "(1, 'FLUSSONIC', 'dvr', 3600), (2, 'FLUSSONIC', 'dvr-2', 3600)");
            jdbcTemplate.update("INSERT INTO dvr_server_flussonic (id, base_url) VALUES (1, 'http://dvr.example:8081/'), (2, 'http://dvr-2:8082/')");
            jdbcTemplate.update("INSERT INTO channel (display_name, text_name, enabled, flussonic_auth_enabled, record_enabled, timeshift_enabled, "
                    + "dvr_server_id, url) VALUES ('First', 'first', true, false, true, true, 1, 'http://live.example:8080/first/index.m3u8'), "
                    + "('Second', 'second', true, false, true, true, 2, 'http://live.example:8080/second/index.m3u8')");
            liquibase.update(new Contexts());
            // Only purpose-1 media, the ones built from the DVR servers, are read. coalesce keeps
            // a missing port from nulling the row, and dvr-2:8082 shows the second server kept its
            // own host and port.
            List<String> servers = jdbcTemplate.queryForList("SELECT c.text_name || ' ' || fms.host_name || ':' || coalesce(fms.port, 0) "
                    + "FROM channel c JOIN channel_media cm ON cm.channel_id = c.id JOIN media m ON m.id = cm.media_list_id "
                    + "JOIN media_purpose mp ON mp.media_id = m.id JOIN flussonic_media_server fms ON fms.id = m.media_server_id "
                    + "WHERE mp.purposes = 1 ORDER BY c.text_name", String.class);
            liquibase.dropAll();
            liquibase.update(new Contexts());
            assertEquals(List.of("first dvr.example:8081", "second dvr-2:8082"), servers);
        }
    }
}
