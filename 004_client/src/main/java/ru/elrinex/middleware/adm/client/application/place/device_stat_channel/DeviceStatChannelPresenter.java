/*
 * Presenter for the "device_stat_channel" history token, revealed into the application's main
 * slot. The constructor stores an injected device-stat-channel grid presenter and gives the view
 * this presenter as its handler. When bound, the presenter puts that grid into its own single
 * slot, and the grid supplies the page content.
 */
package ru.elrinex.middleware.adm.client.application.place.device_stat_channel;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.DeviceStatChannelGridPresenter;

public class DeviceStatChannelPresenter extends Presenter<DeviceStatChannelPresenter.MyView, DeviceStatChannelPresenter.MyProxy>
        implements DeviceStatChannelUiHandlers {

    /**
     * Only one grid presenter can occupy this slot, and a later setInSlot replaces the earlier
     * one.
     */
    public static final SingleSlot<DeviceStatChannelGridPresenter> SLOT_DEVICE_STAT_CHANNEL = new SingleSlot<>();

    interface MyView extends View, HasUiHandlers<DeviceStatChannelUiHandlers> {
    }

    @NameToken("device_stat_channel")
    @ProxyStandard
    interface MyProxy extends ProxyPlace<DeviceStatChannelPresenter> {
    }

    /**
     * This field is set once in the constructor and is the instance that onBind puts in the slot.
     */
    DeviceStatChannelGridPresenter presenter;

    @Inject
    DeviceStatChannelPresenter(
            final EventBus eventBus,
            final MyView view,
            final MyProxy proxy,
            DeviceStatChannelGridPresenter deviceStatChannelGridPresenter) {

        super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
        presenter = deviceStatChannelGridPresenter;
        // After this call the view can route its user events back to this presenter.
        getView().setUiHandlers(this);

    }

    @Override
    protected void onBind() {
        // This runs once at bind time, so the same grid stays in the slot across later reveals of
        // the place.
        setInSlot(SLOT_DEVICE_STAT_CHANNEL, presenter);

    }

}
