/*
 * Spring application event that carries nothing beyond its source object.
 */
package ru.elrinex.middleware.event.device;

import org.springframework.context.ApplicationEvent;

public class UpdateCacheOnDeviceDeleted extends ApplicationEvent {

    public UpdateCacheOnDeviceDeleted(Object source) {
        super(source);
    }
}
