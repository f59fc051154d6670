/*
 * Presenter for the "device_types" history token, which reveals itself into the application's main
 * slot. The constructor takes an injected device-type grid presenter and registers this presenter
 * as the view's handler. In onBind, the grid goes into the presenter's own single slot, so the
 * grid supplies the page content.
 */
package ru.elrinex.middleware.adm.client.application.place.device_types;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.DeviceTypeGridPresenter;

public class DeviceTypesPresenter
        extends Presenter<DeviceTypesPresenter.MyView, DeviceTypesPresenter.MyProxy>
        implements DeviceTypesUiHandlers {

    /**
     * Holds at most one device-type grid presenter, and a second setInSlot replaces the first.
     */
    public static final SingleSlot<DeviceTypeGridPresenter> SLOT_DEVICE_TYPE = new SingleSlot<>();

    interface MyView extends View, HasUiHandlers<DeviceTypesUiHandlers> {
    }

    @NameToken("device_types")
    @ProxyStandard
    interface MyProxy extends ProxyPlace<DeviceTypesPresenter> {
    }

    /**
     * Set only by the constructor; onBind reads this field when it fills the slot.
     */
    DeviceTypeGridPresenter presenter;

    @Inject
    DeviceTypesPresenter(
            final EventBus eventBus,
            final MyView view,
            final MyProxy proxy,
        DeviceTypeGridPresenter deviceTypeGridPresenter) {

        // The fourth argument fixes the parent slot, so revealing this place shows it in the
        // application's main area.
        super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);

        presenter = deviceTypeGridPresenter;
        getView().setUiHandlers(this);

    }

    @Override
    protected void onBind() {
        // onBind is called once after binding, which attaches the grid a single time for the
        // presenter's life.
        setInSlot(SLOT_DEVICE_TYPE, presenter);

    }

}
