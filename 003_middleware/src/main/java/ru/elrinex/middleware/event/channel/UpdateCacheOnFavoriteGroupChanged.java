/*
 * Payload-free Spring event; listeners must tell a FavoriteGroup source from a Channel source by
 * type.
 */
package ru.elrinex.middleware.event.channel;

import org.springframework.context.ApplicationEvent;

/**
 * A favorite group or the groups of a channel changed; the source is the FavoriteGroup or the Channel.
 */
public class UpdateCacheOnFavoriteGroupChanged extends ApplicationEvent {

    public UpdateCacheOnFavoriteGroupChanged(Object source) {
        super(source);
    }
}
