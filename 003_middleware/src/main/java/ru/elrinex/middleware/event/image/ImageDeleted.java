/*
 * Spring application event that carries nothing beyond its source object.
 */
package ru.elrinex.middleware.event.image;

import org.springframework.context.ApplicationEvent;

public class ImageDeleted extends ApplicationEvent {

    public ImageDeleted(Object source) {
        super(source);
    }
}
