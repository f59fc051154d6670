/*
 * Smoke test that the server runs on a real PostgreSQL database and answers the admin version
 * endpoint.
 */
package ru.elrinex.middleware;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

class MiddlewareApplicationTest extends IntegrationTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Value("${app.version}")
    private String version;

    @Test
    void startsOnPostgresqlAndAnswersHttp() {
        // Queries the database itself, so a context wired to any other database fails here.
        assertTrue(jdbcTemplate.queryForObject("select version()", String.class).startsWith("PostgreSQL"));
        // Anonymous call, with no session cookie, and it must still answer 200.
        ResponseEntity<Map> response = rest.getForEntity("/admin/rest/system/server_version", Map.class);
        assertEquals(HttpStatus.OK, response.getStatusCode());
        // The endpoint must echo the app.version property that the test context resolves, compared
        // as the raw JSON value.
        assertEquals(version, response.getBody().get("version"));
    }
}
