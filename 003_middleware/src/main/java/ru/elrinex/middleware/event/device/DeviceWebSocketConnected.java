/*
 * Spring application event whose source is the RemoteDevice; getDevice hands the source back cast
 * to RemoteDevice.
 */
package ru.elrinex.middleware.event.device;

import org.springframework.context.ApplicationEvent;

import ru.elrinex.middleware.services.device.RemoteDevice;

public class DeviceWebSocketConnected extends ApplicationEvent {
    public DeviceWebSocketConnected(RemoteDevice source) {
        super(source);
    }

    public RemoteDevice getDevice() {
        return (RemoteDevice) getSource();
    }
}
