/*
 * Gives every subclass one shared server context whose tmdb.url points at a local server started
 * before that context.
 */
package ru.elrinex.middleware;

import java.nio.file.Paths;

import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.context.DynamicPropertyRegistry;
import org.springframework.test.context.DynamicPropertySource;

import stub.tmdb.TmdbServerStub;

/**
 * Base of the tests that start the whole server on a random port; they share one application context.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class IntegrationTest {

    /** TMDB is the stand-in serving the files of tmdb/ in the test resources. */
    @DynamicPropertySource
    static void outsideServers(DynamicPropertyRegistry registry) throws Exception {
        // Port 0 lets the operating system pick a free port, and the method reference reads the
        // real address lazily, when the property is resolved.
        TmdbServerStub tmdb = new TmdbServerStub(0, Paths.get(IntegrationTest.class.getResource("/tmdb").toURI())).start();
        registry.add("tmdb.url", tmdb::getAddress);
    }
}
