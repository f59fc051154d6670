/*
 * Spring event without payload; listeners must check the source's runtime type to learn which
 * holder's limit changed.
 */
package ru.elrinex.middleware.event.allowedRps;

import org.springframework.context.ApplicationEvent;

/**
 * The allowed request rate changed; the source is the Provider, Account or ConfigItem that holds it.
 */
public class AllowedRpsSettingsChanged extends ApplicationEvent {

    public AllowedRpsSettingsChanged(Object source) {
        super(source);
    }
}
