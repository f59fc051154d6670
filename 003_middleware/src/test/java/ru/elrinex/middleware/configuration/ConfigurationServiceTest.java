/*
 * Checks that ConfigurationService writes its settings to, and reads them from, rows of the
 * config_item table by name. A setter's value shows up in the table, and values written to the
 * table by SQL come back through the getters. The changed settings live in the shared database, so
 * they are restored after each test.
 */
package ru.elrinex.middleware.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import ru.elrinex.middleware.IntegrationTest;

class ConfigurationServiceTest extends IntegrationTest {

    @Autowired
    private ConfigurationService configurationService;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Sets the M3U rate per device back to 5 and WebSocket support back to true, since other tests
     * run against the same rows.
     */
    @AfterEach
    void restore() {
        configurationService.setM3uMaxRPSPerDevice(5);
        configurationService.setEnableWebSocketSupport(true);
    }

    @Test
    void settingsAreReadAndWrittenThroughConfigItem() {
        configurationService.setM3uMaxRPSPerDevice(9);
        assertEquals("9", jdbcTemplate.queryForObject(
                "SELECT value FROM config_item WHERE name = 'max_rps_on_m3u_per_device'", String.class));

        // The service reflects this direct table update at once, so the read goes to config_item
        // and not to a value held from earlier.
        jdbcTemplate.update("UPDATE config_item SET value = '0' WHERE name = 'enable_web_sockets_support'");
        assertFalse(configurationService.isWebSocketSupportEnabled());

        jdbcTemplate.update("UPDATE config_item SET value = '6000' WHERE name = 'min_vnc_port'");
        // The finally block restores min_vnc_port to 5900 even when the assertion fails.
        try {
            assertEquals(6000, configurationService.getMinVncPort());
        } finally {
            jdbcTemplate.update("UPDATE config_item SET value = '5900' WHERE name = 'min_vnc_port'");
        }
    }
}
