/*
 * Checks over HTTP that the admin host page is served and that the script it loads is the compiled
 * client bootstrap.
 */
package ru.elrinex.middleware;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

class AdminClientTest extends IntegrationTest {

    @Autowired
    private TestRestTemplate rest;

    @Test
    void servesTheHostPageAndTheCompiledClient() {
        ResponseEntity<String> page = rest.getForEntity("/admin/", String.class);
        assertEquals(HttpStatus.OK, page.getStatusCode());
        // The page must load the bootstrap script by this exact attribute, so a changed script
        // path fails here first.
        assertTrue(page.getBody().contains("src=\"/admin/admin.nocache.js\""));

        ResponseEntity<String> script = rest.getForEntity("/admin/admin.nocache.js", String.class);
        assertEquals(HttpStatus.OK, script.getStatusCode());
        // The second request confirms that the referenced script really exists and defines the
        // module's entry function.
        assertTrue(script.getBody().contains("function admin("), "the GWT bootstrap script of the module admin");
    }
}
