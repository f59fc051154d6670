/*
 * Spring event without extra data; listeners read the source themselves.
 */
package ru.elrinex.middleware.event.provider;

import org.springframework.context.ApplicationEvent;

/**
 * A provider domain changed.
 */
public class ProviderDomainChanged extends ApplicationEvent {

    public ProviderDomainChanged(Object source) {
        super(source);
    }
}
