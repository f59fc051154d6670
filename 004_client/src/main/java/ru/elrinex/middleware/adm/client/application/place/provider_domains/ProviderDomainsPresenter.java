/*
 * Registers the page for the provider_domains token, revealed in the application's main slot, and
 * shows an injected ProviderDomainGridPresenter inside it. The constructor keeps the grid
 * presenter and makes this presenter the view's UI handler; binding then puts the grid into
 * SLOT_PROVIDER_DOMAIN so it is in place before the page first appears.
 */
package ru.elrinex.middleware.adm.client.application.place.provider_domains;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.ProviderDomainGridPresenter;

public class ProviderDomainsPresenter
    extends Presenter<ProviderDomainsPresenter.MyView, ProviderDomainsPresenter.MyProxy>
    implements ProviderDomainsUiHandlers {

  @ProxyStandard
  @NameToken("provider_domains")
  interface MyProxy extends ProxyPlace<ProviderDomainsPresenter> {
  }

  interface MyView extends View, HasUiHandlers<ProviderDomainsUiHandlers> {
  }

  public static final SingleSlot<ProviderDomainGridPresenter> SLOT_PROVIDER_DOMAIN = new SingleSlot<>();
  
  ProviderDomainGridPresenter presenter;
  
  @Inject
  ProviderDomainsPresenter(
      EventBus eventBus, MyView view, MyProxy proxy,
      ProviderDomainGridPresenter providerDomianGridPresenter) {
    super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
    this.presenter = providerDomianGridPresenter;
    getView().setUiHandlers(this);
  }

  @Override
  protected void onBind() {
      // Runs once per bind rather than per reveal, so the same grid instance remains in the slot
      // each time the page is shown again.
      setInSlot(SLOT_PROVIDER_DOMAIN, presenter);
  }
  

}
