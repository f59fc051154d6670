/*
 * Spring event with no fields; a Tarif source narrows the notice, and any other source does not.
 */
package ru.elrinex.middleware.event.device;

import org.springframework.context.ApplicationEvent;

/**
 * Online devices are told to refresh their channel list; a Tarif source narrows them to the devices on it.
 */
public class NotifyDevicesOnline extends ApplicationEvent {

    public NotifyDevicesOnline(Object source) {
        super(source);
    }
}
