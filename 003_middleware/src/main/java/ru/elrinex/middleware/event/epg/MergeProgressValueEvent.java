/*
 * Merge-stage progress; it adds no state beyond ProgressValueEvent.
 */
package ru.elrinex.middleware.event.epg;

public class MergeProgressValueEvent extends ProgressValueEvent {

    public MergeProgressValueEvent(Object source, Integer epgSourceId, int percentages) {
        super(source, epgSourceId, percentages);
    }
}
