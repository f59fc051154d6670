/*
 * Payload with a single pin string field, the same shape as PinCodeDto.
 */
package ru.elrinex.middleware.api.provider.dto;

public class PinCodeMd5Dto {
    public String pin;
}
