/*
 * Spring event that marks the end of a source's import task and carries the source id.
 */
package ru.elrinex.middleware.event.epg;

import org.springframework.context.ApplicationEvent;

/**
 * An import task of the EPG source ended.
 */
public class EpgSourceImportCompletedEvent extends ApplicationEvent {

    /**
     * Boxed, so it may be null when the publisher passes none.
     */
    private final Integer epgSourceId;

    public EpgSourceImportCompletedEvent(Object source, Integer epgSourceId) {
        super(source);
        this.epgSourceId = epgSourceId;
    }

    public Integer getEpgSourceId() {
        return epgSourceId;
    }
}
