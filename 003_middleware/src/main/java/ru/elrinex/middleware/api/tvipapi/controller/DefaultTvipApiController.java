/*
 * Holds no code, and the private constructor stops it from being created.
 */
package ru.elrinex.middleware.api.tvipapi.controller;

/**
 * Marks the package of the device API controllers for their controller advice.
 */
public final class DefaultTvipApiController {
    private DefaultTvipApiController() {
    }
}
