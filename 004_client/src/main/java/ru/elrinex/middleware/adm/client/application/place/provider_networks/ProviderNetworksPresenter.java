/*
 * Registers the page for the provider_networks token, shown in the application's main slot, with
 * an injected ProviderNetworkGridPresenter as its content. The grid presenter is stored at
 * construction, this presenter becomes the view's UI handler, and the grid is placed into
 * SLOT_PROVIDER_NETWORK on bind, before the page is first revealed.
 */
package ru.elrinex.middleware.adm.client.application.place.provider_networks;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.ProviderNetworkGridPresenter;

public class ProviderNetworksPresenter
    extends Presenter<ProviderNetworksPresenter.MyView, ProviderNetworksPresenter.MyProxy>
    implements ProviderNetworksUiHandlers {

  @ProxyStandard
  @NameToken("provider_networks")
  interface MyProxy extends ProxyPlace<ProviderNetworksPresenter> {
  }

  interface MyView extends View, HasUiHandlers<ProviderNetworksUiHandlers> {
  }

  public static final SingleSlot<ProviderNetworkGridPresenter> SLOT_PROVIDER_NETWORK = new SingleSlot<>();
  
  ProviderNetworkGridPresenter presenter;
  
  @Inject
  ProviderNetworksPresenter(
      EventBus eventBus, MyView view, MyProxy proxy,
      ProviderNetworkGridPresenter providerNetworkGridPresenter) {
    super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
    this.presenter = providerNetworkGridPresenter;
    getView().setUiHandlers(this);
  }

  @Override
  protected void onBind() {
      // Bind runs once for the presenter's lifetime, not on every reveal, so navigating back to
      // this page reuses the same grid instance in the slot.
      setInSlot(SLOT_PROVIDER_NETWORK, presenter);
  }
  

}
