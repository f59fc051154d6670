/*
 * An empty class that can never be instantiated, since its only constructor is private.
 */
package ru.elrinex.middleware.api.admin.controller;

/**
 * Marks the package of the admin API controllers for AdminApiControllerAdvice.
 */
public final class DefaultAdminApiController {

    private DefaultAdminApiController() {
    }
}
