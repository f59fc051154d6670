/*
 * Spring event with no fields beyond its source.
 */
package ru.elrinex.middleware.event.provider;

import org.springframework.context.ApplicationEvent;

/**
 * A provider changed.
 */
public class ProviderChanged extends ApplicationEvent {

    public ProviderChanged(Object source) {
        super(source);
    }
}
