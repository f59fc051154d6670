/*
 * Payload with one field, a pin string.
 */
package ru.elrinex.middleware.api.providerapi.dto;

public class PinCodeDto {
    public String pin;
}
