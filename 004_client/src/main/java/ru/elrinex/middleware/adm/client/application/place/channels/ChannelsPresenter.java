/*
 * Presenter for the "channels" history token; when revealed, its view goes into the application's
 * main slot. At bind time it places the injected channel-grid presenter into its own single slot,
 * so the grid fills the page. In the constructor the view is given this presenter as its handler.
 */
package ru.elrinex.middleware.adm.client.application.place.channels;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.ChannelGridPresenter;

public class ChannelsPresenter
        extends Presenter<ChannelsPresenter.MyView, ChannelsPresenter.MyProxy>
        implements ChannelsUiHandlers {

    /**
     * A single slot holds at most one child presenter, and setting it again replaces the current
     * one.
     */
    public static final SingleSlot<ChannelGridPresenter> SLOT_CHANNEL = new SingleSlot<>();

    interface MyView extends View, HasUiHandlers<ChannelsUiHandlers> {
    }

    @NameToken("channels")
    @ProxyStandard
    interface MyProxy extends ProxyPlace<ChannelsPresenter> {
    }


    private ChannelGridPresenter channelGridWidgetPresenter;

    @Inject
    ChannelsPresenter(
            final EventBus eventBus,
            final MyView view,
            final MyProxy proxy,
            ChannelGridPresenter channelGridWidgetPresenter) {

        // Passing SLOT_MAIN sends this place's view to the application presenter's main slot when
        // the place is revealed.
        super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);

        this.channelGridWidgetPresenter = channelGridWidgetPresenter;

        getView().setUiHandlers(this);

    }

    @Override
    protected void onBind() {
        // onBind runs once after binding, so the grid is set here one time rather than on every
        // reveal.
        setInSlot(SLOT_CHANNEL, channelGridWidgetPresenter);

    }

}
