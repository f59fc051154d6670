/*
 * Tarif payload in which name, provider, tarif_tag and enabled are required. tag_dto and
 * provider_dto can carry the nested tag and provider objects.
 */
package ru.elrinex.middleware.api.providerapi.dto;

import javax.validation.constraints.NotNull;

public class TarifDto {
    public Integer id;
    @NotNull
    public String tarif_name;
    @NotNull
    public Integer provider;
    @NotNull
    public Integer tarif_tag;
    @NotNull
    public Boolean enabled;
    public TarifTagDto tag_dto;
    public ProviderDto provider_dto;
}
