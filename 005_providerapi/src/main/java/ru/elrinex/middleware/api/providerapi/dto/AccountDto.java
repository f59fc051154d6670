/*
 * Account payload in which only fullname is required. provider holds a numeric reference, while
 * provider_dto can carry the nested provider object.
 */
package ru.elrinex.middleware.api.providerapi.dto;

import javax.validation.constraints.NotNull;

public class AccountDto {
    public Integer id;
    public String login;
    public String remote_custom_field;
    @NotNull
    public String fullname;
    public String pin_md5;
    public String contract_info;
    public String main_address;
    public String account_desc;
    public Integer provider;
    public ProviderDto provider_dto;
    /**
     * A new instance starts with enabled set to false rather than null.
     */
    public Boolean enabled = false;
    public Integer devices_per_account_limit;
}
