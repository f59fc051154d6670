/*
 * Spring event typed to a Device source, with a typed getter over getSource().
 */
package ru.elrinex.middleware.event.device;

import org.springframework.context.ApplicationEvent;

import ru.elrinex.middleware.model.Device;

/**
 * The account of the device (the source) changed.
 */
public class DeviceAccountChanged extends ApplicationEvent {

    public DeviceAccountChanged(Device device) {
        super(device);
    }

    public Device getDevice() {
        // The cast always holds because the only constructor accepts a Device.
        return (Device) getSource();
    }
}
