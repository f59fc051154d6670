/*
 * Subscription payload tied to a device; the device id is required.
 */
package ru.elrinex.middleware.api.provider.dto;

import javax.validation.constraints.NotNull;

public class DeviceSubscriptionDto extends AbstractSubscriptionDto {
    public Integer id;
    @NotNull
    public Integer device;
}
