/*
 * Spring event for a deleted favorite group, carrying the channel ids copied at construction.
 */
package ru.elrinex.middleware.event.channel;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.ApplicationEvent;

/**
 * A favorite group (the source) was deleted; carries the ids of its channels.
 */
public class UpdateCacheOnFavoriteGroupDeleted extends ApplicationEvent {

    /**
     * Final and initialised here, so it is never null; a null argument just leaves it empty.
     */
    private final List<Integer> channelIds = new ArrayList<>();

    public UpdateCacheOnFavoriteGroupDeleted(Object source, List<Integer> channelIds) {
        super(source);
        if (channelIds != null) {
            // Copies the ids so that later changes to the caller's list are not seen by listeners.
            this.channelIds.addAll(channelIds);
        }
    }

    public List<Integer> getChannelIds() {
        return channelIds;
    }
}
