/*
 * Links the "channel_types" history token to a page revealed in the application's main slot, which
 * on binding puts the injected channel type grid presenter into its single nested slot for as long
 * as it stays bound.
 */
package ru.elrinex.middleware.adm.client.application.place.channel_types;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.ChannelTypeGridPresenter;

public class ChannelTypesPresenter extends Presenter<ChannelTypesPresenter.MyView, ChannelTypesPresenter.MyProxy>
        implements ChannelTypesUiHandlers {

    /**
     * One-child slot for the channel type grid; setting another presenter would replace it.
     */
    public static final SingleSlot<ChannelTypeGridPresenter> SLOT_CHANNEL_TYPE = new SingleSlot<>();

    ChannelTypeGridPresenter presenter;

    @Inject
    ChannelTypesPresenter(EventBus eventBus,
                          MyView view,
                          MyProxy proxy,
                          ChannelTypeGridPresenter presenter) {
        // Casting SLOT_MAIN to an event type chooses the constructor that reveals this page within
        // ApplicationPresenter's main slot on navigation.
        super(eventBus, view, proxy, (GwtEvent.Type) ApplicationPresenter.SLOT_MAIN);

        this.presenter = presenter;

        // Hands the view this presenter so its user actions reach it.
        getView().setUiHandlers(this);
    }

    @Override
    protected void onBind() {
        // onBind is called once, so the grid goes in a single time and is kept across repeated
        // visits to this page.
        setInSlot(SLOT_CHANNEL_TYPE, presenter);
    }

    @NameToken("channel_types")
    @ProxyStandard
    interface MyProxy extends ProxyPlace<ChannelTypesPresenter> {}

    interface MyView extends View, HasUiHandlers<ChannelTypesUiHandlers> {}
}
