/*
 * Spring application event with only a source; the inherited getSource also fulfils the
 * ElasticIndexUpdateEvent interface.
 */
package ru.elrinex.middleware.event.channel;

import org.springframework.context.ApplicationEvent;

import ru.elrinex.middleware.event.ElasticIndexUpdateEvent;

public class UpdateCacheOnChannelChanged extends ApplicationEvent implements ElasticIndexUpdateEvent {

    public UpdateCacheOnChannelChanged(Object source) {
        super(source);
    }
}
