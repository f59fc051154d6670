/*
 * Cache-stage progress; the subclass type alone tells listeners which stage is reporting.
 */
package ru.elrinex.middleware.event.epg;

public class CacheProgressValueEvent extends ProgressValueEvent {

    public CacheProgressValueEvent(Object source, Integer epgSourceId, int percentages) {
        super(source, epgSourceId, percentages);
    }
}
