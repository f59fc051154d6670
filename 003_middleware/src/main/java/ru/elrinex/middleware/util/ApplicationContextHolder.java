/*
 * Keeps the application context in a static field when Spring runs the initializer, so static
 * getBean calls reach beans from code Spring doesn't construct.
 */
package ru.elrinex.middleware.util;

import org.springframework.context.ApplicationContextInitializer;
import org.springframework.context.ConfigurableApplicationContext;

/**
 * Gives Spring beans to objects that Spring does not create (the Liquibase custom changes). Set
 * before the context refreshes (context.initializer.classes), so it serves beans during start-up.
 */
public class ApplicationContextHolder implements ApplicationContextInitializer<ConfigurableApplicationContext> {

    private static ConfigurableApplicationContext context;

    @Override
    public void initialize(ConfigurableApplicationContext applicationContext) {
        context = applicationContext;
    }

    public static <T> T getBean(Class<T> type) {
        // Requires initialize to have run; until then context is null.
        return context.getBean(type);
    }
}
