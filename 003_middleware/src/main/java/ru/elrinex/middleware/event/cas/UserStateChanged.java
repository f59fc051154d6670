/*
 * Spring application event naming user resources, by String id, whose state changed;
 * getResourceName reports "user".
 */
package ru.elrinex.middleware.event.cas;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.springframework.context.ApplicationEvent;

public class UserStateChanged extends ApplicationEvent implements CasUpdateEvent {

    private List<String> resourceIds = new ArrayList<>();

    public UserStateChanged(Object source) {
        this(source, new ArrayList<>());
    }

    public UserStateChanged(Object source, String resourceId) {
        this(source, Collections.singletonList(resourceId));
    }

    /**
     * Unlike the content events, a null list here makes addAll throw NullPointerException. The
     * no-argument constructor passes an empty list, which gives an event with no ids.
     */
    public UserStateChanged(Object source, List<String> resourceIds) {
        super(source);
        this.resourceIds.addAll(resourceIds);
    }

    public List<String> getResourceIds() {
        return resourceIds;
    }

    @Override
    public String getResourceName() {
        return "user";
    }
}
