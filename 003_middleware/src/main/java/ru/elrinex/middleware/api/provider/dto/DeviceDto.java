/*
 * Device payload in which only unique_id is required; the device type, provider and account are
 * referenced by integer id.
 */
package ru.elrinex.middleware.api.provider.dto;

import javax.validation.constraints.NotNull;

public class DeviceDto {
    public Integer id;
    public String ipaddr;
    @NotNull
    public String unique_id;
    /**
     * Online and firmware details arrive as strings, not parsed dates.
     */
    public String last_online;
    public String last_fw_ver;
    public String first_online;
    public Boolean use_nat;
    public String operation_system;
    public String udpxy_addr;
    public Integer device_type;
    public Integer provider;
    public Integer account;
}
