/*
 * Answers the "channel_tags" history token with a page revealed in the application's main slot;
 * when bound, it places the injected channel tag grid presenter into its single nested slot and
 * keeps it there.
 */
package ru.elrinex.middleware.adm.client.application.place.channel_tags;

import com.google.gwt.event.shared.GwtEvent;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.mvp.client.HasUiHandlers;
import com.gwtplatform.mvp.client.Presenter;
import com.gwtplatform.mvp.client.View;
import com.gwtplatform.mvp.client.annotations.NameToken;
import com.gwtplatform.mvp.client.annotations.ProxyStandard;
import com.gwtplatform.mvp.client.presenter.slots.SingleSlot;
import com.gwtplatform.mvp.client.proxy.ProxyPlace;

import ru.elrinex.middleware.adm.client.application.ApplicationPresenter;
import ru.elrinex.middleware.adm.client.application.widget.grid.ChannelTagGridPresenter;

public class ChannelTagsPresenter extends Presenter<ChannelTagsPresenter.MyView, ChannelTagsPresenter.MyProxy>
        implements ChannelTagsUiHandlers {

    /**
     * Single slot for the channel tag grid; assigning it again replaces the existing child.
     */
    public static final SingleSlot<ChannelTagGridPresenter> SLOT_CHANNEL_TAGS = new SingleSlot<>();

    ChannelTagGridPresenter presenter;

    @Inject
    ChannelTagsPresenter(EventBus eventBus,
                         MyView view,
                         MyProxy proxy,
                         ChannelTagGridPresenter presenter) {
        // The cast picks the event-type constructor, so visiting the token shows this view inside
        // ApplicationPresenter's main slot.
        super(eventBus, view, proxy, (GwtEvent.Type) ApplicationPresenter.SLOT_MAIN);

        this.presenter = presenter;

        // Makes this presenter the target for actions raised in the view.
        getView().setUiHandlers(this);
    }

    @Override
    protected void onBind() {
        // Bound once, so the grid is attached one time and reused whenever the page is revealed
        // again.
        setInSlot(SLOT_CHANNEL_TAGS, presenter);
    }

    @NameToken("channel_tags")
    @ProxyStandard
    interface MyProxy extends ProxyPlace<ChannelTagsPresenter> {}

    interface MyView extends View, HasUiHandlers<ChannelTagsUiHandlers> {}
}
