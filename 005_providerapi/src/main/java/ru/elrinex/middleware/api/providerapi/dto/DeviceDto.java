/*
 * Device payload in which only unique_id is required, and timestamps and firmware version travel
 * as strings. Each relation appears twice: once as a numeric reference (device_type, provider,
 * account) and once as an optional nested object in the matching _dto field.
 */
package ru.elrinex.middleware.api.providerapi.dto;

import javax.validation.constraints.NotNull;

public class DeviceDto {
    public Integer id;
    public String ipaddr;
    public String mac;
    public String remote_custom_field;
    @NotNull
    public String unique_id;
    public String last_online;
    public String last_fw_ver;
    public String first_online;
    public Boolean use_nat;
    public String operation_system;

    public String udpxy_addr;
    public Integer device_type;
    public DeviceTypeDto device_type_dto;
    public Integer provider;
    public ProviderDto provider_dto;
    public Integer account;
    public AccountDto account_dto;
}
