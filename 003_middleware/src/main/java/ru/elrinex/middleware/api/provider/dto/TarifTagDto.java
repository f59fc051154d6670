/*
 * Tariff tag payload; the name, enabled flag and provider id are required.
 */
package ru.elrinex.middleware.api.provider.dto;

import javax.validation.constraints.NotNull;

public class TarifTagDto {
    public Integer id;
    @NotNull
    public String name;
    /**
     * Set to 0 when a payload leaves the field out.
     */
    public Integer position = 0;
    @NotNull
    public Boolean enabled;
    @NotNull
    public Integer provider;
}
