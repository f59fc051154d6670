/*
 * Device type payload; only the device_type name is required.
 */
package ru.elrinex.middleware.api.provider.dto;

import javax.validation.constraints.NotNull;

public class DeviceTypeDto {
    public Integer id;
    @NotNull
    public String device_type;
}
