/*
 * Event fired when a provider changes, carrying only that provider's id to handlers registered
 * under TYPE.
 */
package ru.elrinex.middleware.adm.client.application.event;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

import ru.elrinex.middleware.model.Provider;

public class ProviderChangedEvent extends GwtEvent<ProviderChangedEvent.Handler> {

    public interface Handler extends EventHandler {
        void onEntityChanged(ProviderChangedEvent event);
    }

    public static Type<Handler> TYPE = new Type<>();
    private final int entityId;

    public ProviderChangedEvent(Provider provider){
        // Only the id is read at construction, so handlers never see the provider object, and a
        // null provider fails here.
        this.entityId = provider.getId();
    }

    @Override
    public Type<Handler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(Handler handler) {
        handler.onEntityChanged(this);
    }

    public int getEntityId() {
        return entityId;
    }
}
