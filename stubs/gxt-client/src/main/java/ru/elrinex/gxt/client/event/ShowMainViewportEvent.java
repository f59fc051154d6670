// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.event;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

/**
 * The main viewport is shown (the admin has logged in); grids reload their data on it.
 */
public class ShowMainViewportEvent extends GwtEvent<ShowMainViewportEvent.ShowMainViewportHandler> {

    public interface ShowMainViewportHandler extends EventHandler {
        void onShowMainViewport(ShowMainViewportEvent event);
    }

    private static final Type<ShowMainViewportHandler> TYPE = new Type<ShowMainViewportHandler>();

    public static Type<ShowMainViewportHandler> getType() {
        return TYPE;
    }

    @Override
    public Type<ShowMainViewportHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(ShowMainViewportHandler handler) {
        handler.onShowMainViewport(this);
    }
}
