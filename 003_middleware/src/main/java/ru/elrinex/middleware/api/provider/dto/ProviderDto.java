/*
 * Provider payload; the name and enabled flag are required, while the id and comment are optional.
 */
package ru.elrinex.middleware.api.provider.dto;

import javax.validation.constraints.NotNull;

public class ProviderDto {
    public Integer id;
    @NotNull
    public String provider_name;
    public String provider_comment;
    @NotNull
    public Boolean enabled;
}
