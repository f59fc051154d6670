/*
 * Spring event with no fields; listeners must tell an Account source from a Device source.
 */
package ru.elrinex.middleware.event.device;

import org.springframework.context.ApplicationEvent;

/**
 * The devices of the source (an Account or a Device) are told to refresh their channel list.
 */
public class NotifyOnline extends ApplicationEvent {

    public NotifyOnline(Object source) {
        super(source);
    }
}
