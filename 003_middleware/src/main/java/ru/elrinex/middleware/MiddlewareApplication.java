/*
 * Starts the Spring Boot application.
 */
package ru.elrinex.middleware;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.context.properties.ConfigurationPropertiesScan;

@SpringBootApplication(scanBasePackages = {"ru.elrinex.middleware", "ru.elrinex.spring.mapper"})
@ConfigurationPropertiesScan
public class MiddlewareApplication {

    public static void main(String[] args) {
        SpringApplication.run(MiddlewareApplication.class, args);
    }
}
