/*
 * Links a device to a tarif. device is required, and the nested tarif and device objects are
 * optional.
 */
package ru.elrinex.middleware.api.providerapi.dto;

import javax.validation.constraints.NotNull;

public class DeviceSubscriptionDto extends AbstractSubscriptionDto {
    public Integer id;
    @NotNull
    public Integer device;
    public TarifDto tarif_dto;
    public DeviceDto device_dto;
}
