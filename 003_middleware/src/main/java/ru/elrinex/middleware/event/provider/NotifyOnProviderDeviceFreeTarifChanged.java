/*
 * Spring event for a changed free-channel row that also keeps the row's earlier device type.
 */
package ru.elrinex.middleware.event.provider;

import org.springframework.context.ApplicationEvent;

import ru.elrinex.middleware.model.DeviceType;

/**
 * A free channel row (the source ProviderFreeChannel) changed; carries the device type it had
 * before, if any.
 */
public class NotifyOnProviderDeviceFreeTarifChanged extends ApplicationEvent {

    /**
     * Null when the row had no device type before, or when the publisher passes none.
     */
    private final DeviceType previousDeviceType;

    public NotifyOnProviderDeviceFreeTarifChanged(Object source, DeviceType previousDeviceType) {
        super(source);
        this.previousDeviceType = previousDeviceType;
    }

    public DeviceType getPreviousDeviceType() {
        return previousDeviceType;
    }
}
