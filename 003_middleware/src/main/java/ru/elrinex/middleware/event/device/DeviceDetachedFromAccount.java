/*
 * Spring event with no payload; the detached device is the untyped source.
 */
package ru.elrinex.middleware.event.device;

import org.springframework.context.ApplicationEvent;

/**
 * The device (the source) was detached from its account.
 */
public class DeviceDetachedFromAccount extends ApplicationEvent {

    public DeviceDetachedFromAccount(Object source) {
        super(source);
    }
}
