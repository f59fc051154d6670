/*
 * Checks that the scrambler configuration XML at /api/system/drm/config.xml describes a UDP
 * channel marked for scrambling. One transaction persists the channel and its active input URL. A
 * provider row is then inserted over JDBC, using one unique string as both its authkey and its
 * name. The XML is fetched with that string as basic-auth user and password. The test then looks
 * for the input, output and remux elements named after the channel's id.
 */
package ru.elrinex.middleware.api.system;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

import ru.elrinex.middleware.IntegrationTest;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.InputUrl;

class DrmConfigTest extends IntegrationTest {

    @Autowired
    private TestRestTemplate rest;
    @PersistenceContext
    private EntityManager entityManager;
    @Autowired
    private TransactionTemplate transactionTemplate;
    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void scramblerConfigListsAnUdpChannel() {
        // The transaction commits before the HTTP call, so the server can read the channel. The
        // returned entity carries the generated id that the expected element names are built from.
        Channel channel = transactionTemplate.execute(status -> {
            Channel udp = new Channel();
            udp.setDisplayName("scrambled");
            udp.setTextName("scrambled");
            udp.setEnabled(true);
            udp.setNeedScramble(true);
            udp.setUrl("udp://239.1.2.3:1234");
            entityManager.persist(udp);
            InputUrl inputUrl = new InputUrl();
            inputUrl.setName("udp://10.1.2.3:5000");
            inputUrl.setChannel(udp);
            entityManager.persist(inputUrl);
            // The active input is set only after the input URL is persisted, and still inside the
            // transaction, so the link is written when it commits.
            udp.setActiveInputUrl(inputUrl);
            return udp;
        });

        // System.nanoTime keeps the key distinct between tests and runs, so the inserted
        // provider's name and authkey do not collide with rows already present.
        String key = "drm-" + System.nanoTime();
        jdbcTemplate.update("INSERT INTO provider (allow_device_subscription, allow_quick_device_bind, authkey, enable_strict_security,"
                + " enabled, flussonic_auth_enabled, provider_change_allowed, provider_name) VALUES (false, false, ?, false, true, false, false, ?)", key, key);
        ResponseEntity<String> config = rest.withBasicAuth(key, key).getForEntity("/api/system/drm/config.xml", String.class);
        assertEquals(HttpStatus.OK, config.getStatusCode());
        String xml = config.getBody();
        int id = channel.getId();
        assertTrue(xml.contains("<input_stream name=\"" + id + "_in\" url=\"udp://10.1.2.3:5000\"/>"), xml);
        assertTrue(xml.contains("<output_stream name=\"" + id + "_out\" url=\"udp://239.1.2.3:1234\"/>"), xml);
        // The remux element ties the _in and _out streams of the same id together. For channel id
        // 7 it reads name="7_remux" input="7_in" output="7_out".
        assertTrue(xml.contains("name=\"" + id + "_remux\" input=\"" + id + "_in\" output=\"" + id + "_out\" scrambler=\"tvipmw_scrambler\""), xml);
    }
}
