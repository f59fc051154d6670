/*
 * Common fields for subscription payloads; start and tarif must be non-null, stop may be absent.
 */
package ru.elrinex.middleware.api.provider.dto;

import javax.validation.constraints.NotNull;

public abstract class AbstractSubscriptionDto {
    @NotNull
    public String start;
    public String stop;
    @NotNull
    public Integer tarif;
}
