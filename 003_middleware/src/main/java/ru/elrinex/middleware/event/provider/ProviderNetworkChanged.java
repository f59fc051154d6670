/*
 * Spring event without extra data; the changed network is the source.
 */
package ru.elrinex.middleware.event.provider;

import org.springframework.context.ApplicationEvent;

/**
 * A provider network changed.
 */
public class ProviderNetworkChanged extends ApplicationEvent {

    public ProviderNetworkChanged(Object source) {
        super(source);
    }
}
