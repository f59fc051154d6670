/*
 * Account payload in which only fullname and provider are required, and dates and hashes travel as
 * strings.
 */
package ru.elrinex.middleware.api.provider.dto;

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
    @NotNull
    public Integer provider;
    /**
     * Set to false when a payload leaves the field out.
     */
    public Boolean enabled = false;
}
