/*
 * Payload-free Spring event; the source object is not used to select which servers are asked.
 */
package ru.elrinex.middleware.event.cas;

import org.springframework.context.ApplicationEvent;

/**
 * Asks every enabled CAS server to fetch its state again (published at start).
 */
public class NotifyCasServers extends ApplicationEvent {

    public NotifyCasServers(Object source) {
        super(source);
    }
}
