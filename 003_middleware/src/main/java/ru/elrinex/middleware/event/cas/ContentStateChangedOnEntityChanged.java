/*
 * Spring application event carrying the integer ids of content resources affected by an entity
 * change, labelled "content" through CasUpdateEvent.
 */
package ru.elrinex.middleware.event.cas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.context.ApplicationEvent;

public class ContentStateChangedOnEntityChanged extends ApplicationEvent implements CasUpdateEvent {

    private List<Integer> resourceIds = new ArrayList<>();

    public ContentStateChangedOnEntityChanged(Object source, Integer resourceId) {
        this(source, Collections.singletonList(resourceId));
    }

    public ContentStateChangedOnEntityChanged(Object source, List<Integer> resourceId) {
        super(source);
        // A null list yields an empty id list; a null single id is still stored as one null
        // element.
        if (resourceId != null) {
            resourceIds.addAll(resourceId);
        }
    }

    /**
     * Returns the event's own mutable list, so a listener that edits it changes what later
     * listeners see.
     */
    public List<Integer> getResourceIds() {
        return resourceIds;
    }

    @Override
    public String getResourceName() {
        return "content";
    }
}
