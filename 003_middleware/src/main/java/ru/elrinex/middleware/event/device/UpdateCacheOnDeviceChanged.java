/*
 * Spring event without a payload; the source is either one device or an account.
 */
package ru.elrinex.middleware.event.device;

import org.springframework.context.ApplicationEvent;

/**
 * A device, or the devices of an account (the source), changed.
 */
public class UpdateCacheOnDeviceChanged extends ApplicationEvent {

    public UpdateCacheOnDeviceChanged(Object source) {
        super(source);
    }
}
