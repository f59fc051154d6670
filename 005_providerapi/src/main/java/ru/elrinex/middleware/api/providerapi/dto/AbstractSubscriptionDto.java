/*
 * Shared base for subscription payloads. start and tarif must be non-null, stop may be left out,
 * and the dates travel as plain strings.
 */
package ru.elrinex.middleware.api.providerapi.dto;

import javax.validation.constraints.NotNull;

public abstract class AbstractSubscriptionDto {
    @NotNull
    public String start;
    public String stop;
    @NotNull
    public Integer tarif;
}
