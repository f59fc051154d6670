package ru.elrinex.middleware;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;
import org.springframework.jdbc.core.JdbcTemplate;

class MiddlewareApplicationTest extends IntegrationTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private JdbcTemplate jdbcTemplate;

    @Test
    void startsOnPostgresqlAndAnswersHttp() {
        assertTrue(jdbcTemplate.queryForObject("select version()", String.class).startsWith("PostgreSQL"));
        ResponseEntity<String> response = rest.getForEntity("/admin/rest/system/server_version", String.class);
        assertTrue(response.getStatusCode().value() < 500, response.toString());
    }
}
