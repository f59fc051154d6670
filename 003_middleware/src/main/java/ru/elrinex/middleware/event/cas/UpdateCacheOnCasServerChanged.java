/*
 * Spring event without extra fields; listeners read the changed server from getSource().
 */
package ru.elrinex.middleware.event.cas;

import org.springframework.context.ApplicationEvent;

/**
 * A CAS server changed; the source is the CasServer.
 */
public class UpdateCacheOnCasServerChanged extends ApplicationEvent {

    public UpdateCacheOnCasServerChanged(Object source) {
        super(source);
    }
}
