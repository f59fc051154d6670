/*
 * Spring event without payload; publishing it is the whole signal.
 */
package ru.elrinex.middleware.event.epg;

import org.springframework.context.ApplicationEvent;

/**
 * The channel EPG changed.
 */
public class EpgChanged extends ApplicationEvent {

    public EpgChanged(Object source) {
        super(source);
    }
}
