/*
 * Spring event with no payload beyond its source; publishing it is the whole signal.
 */
package ru.elrinex.middleware.event;

import org.springframework.context.ApplicationEvent;

/**
 * Age groups changed: the in-memory age group lists are reloaded.
 */
public class UpdateCacheOnAgeGroupChanged extends ApplicationEvent {

    public UpdateCacheOnAgeGroupChanged(Object source) {
        super(source);
    }
}
