/*
 * Spring event carrying only its source; the change is signalled by the event type itself.
 */
package ru.elrinex.middleware.event;

import org.springframework.context.ApplicationEvent;

/**
 * Media type selection rules changed: the in-memory rules are reloaded.
 */
public class UpdateCacheOnMediaTypeSelectionRuleChanged extends ApplicationEvent {

    public UpdateCacheOnMediaTypeSelectionRuleChanged(Object source) {
        super(source);
    }
}
