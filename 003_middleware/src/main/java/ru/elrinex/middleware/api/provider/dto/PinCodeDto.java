/*
 * Payload that carries a single pin value as a string.
 */
package ru.elrinex.middleware.api.provider.dto;

public class PinCodeDto {
    public String pin;
}
