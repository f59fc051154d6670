/*
 * GWTP presenter for the provisioning color-schemes place, reached through the
 * provisioning_color_schemes name token and revealed in the application's main slot. It holds an
 * injected color-scheme grid presenter and puts it into its own single slot when bound, so the
 * grid shows inside this page.
 */
package ru.elrinex.middleware.adm.client.application.place.provisioning.color_scheme;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.provisioning.ColorSchemeGridPresenter;

public class ColorSchemesPresenter extends Presenter<ColorSchemesPresenter.MyView, ColorSchemesPresenter.MyProxy> implements ColorSchemesUiHandlers {

    /**
     * Slot where the view hosts the color-scheme grid; a SingleSlot holds at most one child
     * presenter.
     */
    public static final SingleSlot<ColorSchemeGridPresenter> SLOT_COLOR_SCHEMES = new SingleSlot<>();

    ColorSchemeGridPresenter presenter;

    @Inject
    ColorSchemesPresenter(EventBus eventBus, MyView view, MyProxy proxy, ColorSchemeGridPresenter colorSchemeGridPresenter) {
        // The raw GwtEvent.Type cast picks the super constructor that takes a reveal slot, making
        // ApplicationPresenter.SLOT_MAIN the place this page appears.
        super(eventBus, view, proxy, (GwtEvent.Type) ApplicationPresenter.SLOT_MAIN);
        this.presenter = colorSchemeGridPresenter;
        // Registers this presenter as the view's UI handler so view events reach the
        // ColorSchemesUiHandlers methods here.
        getView().setUiHandlers(this);
    }

    @Override
    protected void onBind() {
        // onBind runs once per presenter, so the grid is set into the slot a single time rather
        // than on every reveal.
        setInSlot(SLOT_COLOR_SCHEMES, presenter);
    }

    @NameToken("provisioning_color_schemes")
    @ProxyStandard
    interface MyProxy extends ProxyPlace<ColorSchemesPresenter> {}

    interface MyView extends View, HasUiHandlers<ColorSchemesUiHandlers> {}

}
