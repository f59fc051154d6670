/*
 * Presenter for the page reached through the provisioning_protocols name token, revealed in the
 * application's main slot. It receives a protocol grid presenter by injection and shows it inside
 * its own single slot, which the view maps onto a container. It also registers itself as the
 * view's UI handler, although that handler interface declares no methods.
 */
package ru.elrinex.middleware.adm.client.application.place.provisioning.protocol;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.provisioning.ProtocolGridPresenter;

public class ProtocolsPresenter extends Presenter<ProtocolsPresenter.MyView, ProtocolsPresenter.MyProxy>
  implements ProtocolsUiHandlers {

  /**
   * A single slot holds at most one child presenter; the view binds this slot to its container
   * widget.
   */
  public static final SingleSlot<ProtocolGridPresenter> SLOT_PROVISIONING_PROTOCOL = new SingleSlot<>();
  ProtocolGridPresenter presenter;

  interface MyView extends View, HasUiHandlers<ProtocolsUiHandlers> {
  }

  @ProxyStandard
  @NameToken("provisioning_protocols")
  interface MyProxy extends ProxyPlace<ProtocolsPresenter> {
  }

  @Inject
  ProtocolsPresenter(EventBus eventBus, MyView view, MyProxy proxy,
    final ProtocolGridPresenter protocolGridPresenter) {
    super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
    this.presenter = protocolGridPresenter;

    // Handlers are set in the constructor so the view has them before the presenter is bound or
    // revealed.
    getView().setUiHandlers(this);
   }

  protected void onBind() {
    // onBind runs once, when the presenter is bound, so the grid is placed a single time and stays
    // in the slot each time the page is shown.
    setInSlot(SLOT_PROVISIONING_PROTOCOL, presenter);
  }
}
