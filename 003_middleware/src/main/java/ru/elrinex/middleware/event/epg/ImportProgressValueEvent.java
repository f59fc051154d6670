/*
 * Import-stage progress; it adds no fields, and its type names the stage.
 */
package ru.elrinex.middleware.event.epg;

public class ImportProgressValueEvent extends ProgressValueEvent {

    public ImportProgressValueEvent(Object source, Integer epgSourceId, int percentages) {
        super(source, epgSourceId, percentages);
    }
}
