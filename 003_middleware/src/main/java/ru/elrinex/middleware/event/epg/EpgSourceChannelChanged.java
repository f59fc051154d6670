/*
 * Spring event without payload; the channel whose EPG link changed is the source.
 */
package ru.elrinex.middleware.event.epg;

import org.springframework.context.ApplicationEvent;

/**
 * The EPG source channel of a channel (the source) changed.
 */
public class EpgSourceChannelChanged extends ApplicationEvent {

    public EpgSourceChannelChanged(Object source) {
        super(source);
    }
}
