/*
 * Tarif tag with a required name, enabled flag and provider; position starts at 0 on a new
 * instance.
 */
package ru.elrinex.middleware.api.providerapi.dto;

import javax.validation.constraints.NotNull;

public class TarifTagDto {
    public Integer id;
    @NotNull
    public String name;
    public Integer position = 0;
    @NotNull
    public Boolean enabled;
    @NotNull
    public Integer provider;
    public ProviderDto provider_dto;
}
