/*
 * Spring application event that carries nothing beyond its source object.
 */
package ru.elrinex.middleware.event;

import org.springframework.context.ApplicationEvent;

public class CloseVncOnStartup extends ApplicationEvent {

    public CloseVncOnStartup(Object source) {
        super(source);
    }
}
