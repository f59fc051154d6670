/*
 * Provider payload in which provider_name and enabled are required. The comment and the
 * devices-per-account limit are optional.
 */
package ru.elrinex.middleware.api.providerapi.dto;

import javax.validation.constraints.NotNull;

public class ProviderDto {
    public Integer id;
    @NotNull
    public String provider_name;
    public String provider_comment;
    @NotNull
    public Boolean enabled;
    public Integer devices_per_account_limit;
}
