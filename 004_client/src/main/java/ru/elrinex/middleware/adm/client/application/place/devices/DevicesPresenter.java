/*
 * Presenter for the "devices" history token, displayed in the application's main slot when
 * revealed. It stores an injected device-grid presenter and makes itself the view's handler in the
 * constructor. On binding, it places the grid into its own single slot, and the grid then provides
 * the page content.
 */
package ru.elrinex.middleware.adm.client.application.place.devices;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.DeviceGridPresenter;

public class DevicesPresenter
        extends Presenter<DevicesPresenter.MyView, DevicesPresenter.MyProxy>
        implements DevicesUiHandlers {

    /**
     * A single slot keeps one child presenter, and assigning another replaces it.
     */
    public static final SingleSlot<DeviceGridPresenter> SLOT_DEVICE = new SingleSlot<>();

    interface MyView extends View, HasUiHandlers<DevicesUiHandlers> {
    }

    @NameToken("devices")
    @ProxyStandard
    interface MyProxy extends ProxyPlace<DevicesPresenter> {
    }

    /**
     * The constructor fills this field, and onBind then hands the same instance to SLOT_DEVICE.
     */
    DeviceGridPresenter presenter;

    @Inject
    DevicesPresenter(
            final EventBus eventBus,
            final MyView view,
            final MyProxy proxy,
            DeviceGridPresenter deviceGridPresenter) {

        super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
        presenter = deviceGridPresenter;
        // Lets the view call back into this presenter for user actions.
        getView().setUiHandlers(this);

    }

    @Override
    protected void onBind() {
        // This runs once at bind time, so the device grid is set in the slot only once.
        setInSlot(SLOT_DEVICE, presenter);

    }

}
