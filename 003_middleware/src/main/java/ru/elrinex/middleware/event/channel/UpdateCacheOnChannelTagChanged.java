/*
 * Payload-free Spring event; listeners must check whether the source is a ChannelTag or a Tarif.
 */
package ru.elrinex.middleware.event.channel;

import org.springframework.context.ApplicationEvent;

/**
 * A channel tag or the tags of a tariff changed; the source is the ChannelTag or the Tarif.
 */
public class UpdateCacheOnChannelTagChanged extends ApplicationEvent {

    public UpdateCacheOnChannelTagChanged(Object source) {
        super(source);
    }
}
