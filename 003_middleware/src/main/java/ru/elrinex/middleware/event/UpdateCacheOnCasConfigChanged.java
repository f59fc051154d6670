/*
 * Spring event with no payload; listeners do not need the source to know what changed.
 */
package ru.elrinex.middleware.event;

import org.springframework.context.ApplicationEvent;

/**
 * CAS configs changed: the in-memory CAS config DTOs are reloaded.
 */
public class UpdateCacheOnCasConfigChanged extends ApplicationEvent {

    public UpdateCacheOnCasConfigChanged(Object source) {
        super(source);
    }
}
