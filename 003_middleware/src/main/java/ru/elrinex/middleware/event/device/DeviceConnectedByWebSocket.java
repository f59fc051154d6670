/*
 * Spring application event whose source is the RemoteDevice; getDevice casts that source back to
 * RemoteDevice.
 */
package ru.elrinex.middleware.event.device;

import org.springframework.context.ApplicationEvent;

import ru.elrinex.middleware.services.device.RemoteDevice;

public class DeviceConnectedByWebSocket extends ApplicationEvent {
    public DeviceConnectedByWebSocket(RemoteDevice device) {
        super(device);
    }

    public RemoteDevice getDevice() {
        return (RemoteDevice) getSource();
    }
}
