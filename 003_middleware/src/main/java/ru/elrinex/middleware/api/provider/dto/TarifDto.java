/*
 * Tariff payload in which the name, provider id, tarif_tag and enabled flag are all required.
 */
package ru.elrinex.middleware.api.provider.dto;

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
}
