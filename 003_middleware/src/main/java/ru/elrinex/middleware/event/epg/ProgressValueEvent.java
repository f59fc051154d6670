/*
 * Spring event holding a source id and a percentage. The class of the event, base or subclass,
 * tells which stage the percentage belongs to.
 */
package ru.elrinex.middleware.event.epg;

import org.springframework.context.ApplicationEvent;

/**
 * Progress of an EPG source's import in percent. A plain event of 0 opens the import, the
 * subclasses report the import, merge and cache stages, each from 0 to 100.
 */
public class ProgressValueEvent extends ApplicationEvent {

    private final Integer epgSourceId;
    /**
     * A primitive int, so it is never null; the range is not checked here.
     */
    private final int percentages;

    /**
     * Shared by all three stage subclasses, which pass their arguments through unchanged.
     */
    public ProgressValueEvent(Object source, Integer epgSourceId, int percentages) {
        super(source);
        this.epgSourceId = epgSourceId;
        this.percentages = percentages;
    }

    public Integer getEpgSourceId() {
        return epgSourceId;
    }

    public int getPercentages() {
        return percentages;
    }
}
