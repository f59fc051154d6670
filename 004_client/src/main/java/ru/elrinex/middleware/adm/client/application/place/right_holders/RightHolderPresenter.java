/*
 * Builds the right-holders page. Navigating to the right_holders token makes the proxy reveal this
 * presenter in the application's main slot. The injected right-holder grid presenter is placed
 * into this page's own slot when the presenter is bound.
 */
package ru.elrinex.middleware.adm.client.application.place.right_holders;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.RightHolderGridPresenter;

/**
 * Презентер страницы для правообладателей
 */
public class RightHolderPresenter
        extends Presenter<RightHolderPresenter.MyView, RightHolderPresenter.MyProxy>
        implements RightHolderUiHandlers {

    /** Внедряемый слот с гридом правообладателей */
    public static final SingleSlot<RightHolderGridPresenter> SLOT_RIGHT_HOLDER = new SingleSlot<>();

    /**
     * Without code splitting this presenter loads with the main module; the token makes it a
     * bookmarkable place.
     */
    @ProxyStandard
    @NameToken("right_holders")
    interface MyProxy extends ProxyPlace<RightHolderPresenter> {
    }

    interface MyView extends View, HasUiHandlers<RightHolderUiHandlers> {
    }

    /** Внедряемый презентер страницы грида правообладателей */
    RightHolderGridPresenter presenter;

    @Inject
    RightHolderPresenter(
            final EventBus eventBus,
            final MyView view,
            final MyProxy proxy,
            final RightHolderGridPresenter rightHolderGridPresenter) {
        super(eventBus, view, proxy, (GwtEvent.Type) ApplicationPresenter.SLOT_MAIN);
        this.presenter = rightHolderGridPresenter;
        // Hands the view this presenter as its UI handler target; getView() is only available
        // after the super call.
        getView().setUiHandlers(this);
    }

    @Override
    protected void onBind() {
        // SingleSlot holds at most one child, so setting it again would replace the grid rather
        // than add a second one.
        setInSlot(SLOT_RIGHT_HOLDER, presenter);
    }
}
