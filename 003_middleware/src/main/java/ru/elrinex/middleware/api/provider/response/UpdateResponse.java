/*
 * Response type that declares no fields of its own.
 */
package ru.elrinex.middleware.api.provider.response;

public class UpdateResponse {
}
