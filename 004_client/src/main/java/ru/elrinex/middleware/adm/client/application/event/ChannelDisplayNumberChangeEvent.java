/*
 * Carries the changed channel to handlers registered under getType. dispatch calls
 * onChannelDisplayNumberChange with the event, and handlers read the channel through getChannel;
 * there are no setters.
 */
package ru.elrinex.middleware.adm.client.application.event;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

import ru.elrinex.middleware.model.Channel;

/**
 * Fired when a saved channel got another display number, so the grids sorted by it reload.
 */
public class ChannelDisplayNumberChangeEvent
        extends GwtEvent<ChannelDisplayNumberChangeEvent.ChannelDisplayNumberChangeHandler> {

    public interface ChannelDisplayNumberChangeHandler extends EventHandler {
        void onChannelDisplayNumberChange(ChannelDisplayNumberChangeEvent event);
    }

    private static final Type<ChannelDisplayNumberChangeHandler> TYPE = new Type<>();

    /**
     * This is the same object the sender passed in, not a copy, so later changes to it are visible
     * to handlers.
     */
    private final Channel channel;

    public ChannelDisplayNumberChangeEvent(Channel channel) {
        this.channel = channel;
    }

    public static Type<ChannelDisplayNumberChangeHandler> getType() {
        return TYPE;
    }

    public Channel getChannel() {
        return channel;
    }

    @Override
    public Type<ChannelDisplayNumberChangeHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(ChannelDisplayNumberChangeHandler handler) {
        handler.onChannelDisplayNumberChange(this);
    }
}
