package ru.elrinex.middleware;

import org.springframework.boot.test.context.SpringBootTest;

/**
 * Base of the tests that start the whole server on a random port; they share one application context.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class IntegrationTest {
}
