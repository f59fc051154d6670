/*
 * Spring application event with only a source; the inherited getSource fulfils the
 * ElasticIndexUpdateEvent interface.
 */
package ru.elrinex.middleware.event.epg;

import org.springframework.context.ApplicationEvent;

import ru.elrinex.middleware.event.ElasticIndexUpdateEvent;

public class EpgEventChanged extends ApplicationEvent implements ElasticIndexUpdateEvent {

    public EpgEventChanged(Object source) {
        super(source);
    }
}
