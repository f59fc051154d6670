/*
 * Payload-free Spring event; the provider whose free channels changed is the source.
 */
package ru.elrinex.middleware.event.provider;

import org.springframework.context.ApplicationEvent;

/**
 * The free channels of a provider (the source) changed.
 */
public class NotifyOnProviderFreeChannelChanged extends ApplicationEvent {

    public NotifyOnProviderFreeChannelChanged(Object source) {
        super(source);
    }
}
