/*
 * Presenter for the "device_tags" history token, shown in the application's main slot when
 * revealed. It keeps an injected device-tag grid presenter. During binding it sets that grid into
 * its own single slot, so the grid provides the page's body, and the constructor makes this
 * presenter the view's handler.
 */
package ru.elrinex.middleware.adm.client.application.place.device_tag;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.DeviceTagGridPresenter;

public class DeviceTagsPresenter
        extends Presenter<DeviceTagsPresenter.MyView, DeviceTagsPresenter.MyProxy>
        implements DeviceTagsUiHandlers {

    /**
     * This slot holds one grid presenter, and setting it again swaps out the current one.
     */
    public static final SingleSlot<DeviceTagGridPresenter> SLOT_DEVICE_TAG = new SingleSlot<>();

    interface MyView extends View, HasUiHandlers<DeviceTagsUiHandlers> {
    }

    @NameToken("device_tags")
    @ProxyStandard
    interface MyProxy extends ProxyPlace<DeviceTagsPresenter> {
    }

    /**
     * The constructor assigns this field, and onBind later places it in SLOT_DEVICE_TAG.
     */
    DeviceTagGridPresenter presenter;

    @Inject
    DeviceTagsPresenter(
            final EventBus eventBus,
            final MyView view,
            final MyProxy proxy,
            DeviceTagGridPresenter deviceTagGridPresenter) {

        // SLOT_MAIN names where the application presenter shows this page once it is revealed.
        super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
        presenter = deviceTagGridPresenter;
        getView().setUiHandlers(this);

    }

    @Override
    protected void onBind() {
        // Because onBind runs once per presenter, the grid is inserted a single time rather than
        // on each navigation.
        setInSlot(SLOT_DEVICE_TAG, presenter);

    }

}
