/*
 * Spring application event that also implements ElasticIndexUpdateEvent and can carry a list of
 * channel tags besides its source.
 */
package ru.elrinex.middleware.event.channel;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.ApplicationEvent;

import ru.elrinex.middleware.event.ElasticIndexUpdateEvent;
import ru.elrinex.middleware.model.ChannelTag;

public class UpdateCacheOnChannelDeleted extends ApplicationEvent implements ElasticIndexUpdateEvent {

    /**
     * Never null: it starts empty and is only filled by the two-argument constructor. The getter
     * hands out this same mutable list.
     */
    private final List<ChannelTag> channelTags = new ArrayList<>();

    public UpdateCacheOnChannelDeleted(Object source) {
        super(source);
    }

    public UpdateCacheOnChannelDeleted(Object source, List<ChannelTag> channelTags) {
        super(source);
        // A null or empty argument leaves the list empty. Otherwise the tags are copied into the
        // event's own list, so later changes to the caller's list do not reach the event.
        if (channelTags != null && !channelTags.isEmpty()) {
            this.channelTags.addAll(channelTags);
        }
    }

    public List<ChannelTag> getChannelTags() {
        return channelTags;
    }
}
