/*
 * Same shape as PinCodeDto, one pin string, kept as a separate type.
 */
package ru.elrinex.middleware.api.providerapi.dto;

public class PinCodeMd5Dto {
    public String pin;
}
