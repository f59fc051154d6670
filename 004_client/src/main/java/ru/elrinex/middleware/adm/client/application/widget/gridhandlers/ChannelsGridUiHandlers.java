/*
 * Declares the two calls the channel grid view makes on its presenter: saving a reordered channel
 * list and refreshing the configuration state.
 */
package ru.elrinex.middleware.adm.client.application.widget.gridhandlers;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.gwtplatform.mvp.client.UiHandlers;

import java.util.List;

import ru.elrinex.middleware.model.Channel;

/**
 * Calls from the channel grid view to its presenter.
 */
public interface ChannelsGridUiHandlers extends UiHandlers {
    /**
     * The callback is raw, so its result type is not checked.
     */
    void onSaveOrderedList(AsyncCallback callback, List<Channel> entityList);

    /**
     * Asks the server whether the configuration has changed since it was last applied.
     */
    void onConfigStateRefresh();
}
