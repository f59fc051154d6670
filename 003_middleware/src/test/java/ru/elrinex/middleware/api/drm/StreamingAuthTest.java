/*
 * Checks the streaming auth endpoint: a token generated for a stream name and a device IP is
 * accepted and echoed back in the X-UserId header. The same token fails with 403 once a character,
 * the stream name or the IP differs.
 */
package ru.elrinex.middleware.api.drm;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

import ru.elrinex.middleware.IntegrationTest;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.services.cas.StreamingAuthService;

class StreamingAuthTest extends IntegrationTest {

    @Autowired
    private TestRestTemplate rest;
    @Autowired
    private StreamingAuthService streamingAuthService;

    @Test
    void tokenMadeForAStreamPassesAndAChangedOneFails() {
        Device device = new Device();
        device.setIpaddr("10.20.30.40");
        // The device is never persisted; only its IP address goes into the token.
        String token = streamingAuthService.generateToken("news", device);

        ResponseEntity<String> valid = check(token, "news", "10.20.30.40");
        assertEquals(HttpStatus.OK, valid.getStatusCode());
        assertEquals(token, valid.getHeaders().getFirst("X-UserId"));

        // Swaps the first character between '0' and '1', so the forged token always differs in
        // exactly one position, whatever the first character was.
        String changed = (token.charAt(0) == '0' ? '1' : '0') + token.substring(1);
        assertEquals(HttpStatus.FORBIDDEN, check(changed, "news", "10.20.30.40").getStatusCode());
        assertEquals(HttpStatus.FORBIDDEN, check(token, "sport", "10.20.30.40").getStatusCode());
        assertEquals(HttpStatus.FORBIDDEN, check(token, "news", "10.20.30.41").getStatusCode());
    }

    private ResponseEntity<String> check(String token, String name, String ip) {
        // The values are filled in as URI template variables, so they are encoded. The type is
        // always hls.
        return rest.getForEntity("/api/drm/auth_token?token={token}&name={name}&ip={ip}&type=hls", String.class, token, name, ip);
    }
}
