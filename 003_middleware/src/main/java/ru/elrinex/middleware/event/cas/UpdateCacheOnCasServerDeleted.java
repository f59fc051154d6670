/*
 * Spring event without extra fields; listeners read the deleted server from getSource() only.
 */
package ru.elrinex.middleware.event.cas;

import org.springframework.context.ApplicationEvent;

/**
 * A CAS server was deleted; the source is the CasServer.
 */
public class UpdateCacheOnCasServerDeleted extends ApplicationEvent {

    public UpdateCacheOnCasServerDeleted(Object source) {
        super(source);
    }
}
