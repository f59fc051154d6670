/*
 * Spring application event with only a source; the inherited getSource fulfils the
 * ElasticIndexUpdateEvent interface.
 */
package ru.elrinex.middleware.event.vod;

import org.springframework.context.ApplicationEvent;

import ru.elrinex.middleware.event.ElasticIndexUpdateEvent;

public class VodContentGroupDeleted extends ApplicationEvent implements ElasticIndexUpdateEvent {

    public VodContentGroupDeleted(Object source) {
        super(source);
    }
}
