/*
 * Registers the page for the providers token in the application's main slot and fills it with an
 * injected ProviderGridPresenter. The constructor stores the grid and sets this presenter as the
 * view's UI handler; on bind the grid goes into SLOT_PROVIDER, ahead of the first reveal.
 */
package ru.elrinex.middleware.adm.client.application.place.providers;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.ProviderGridPresenter;

public class ProvidersPresenter
    extends Presenter<ProvidersPresenter.MyView, ProvidersPresenter.MyProxy>
    implements ProvidersUiHandlers {

  @ProxyStandard
  @NameToken("providers")
  interface MyProxy extends ProxyPlace<ProvidersPresenter> {
  }

  interface MyView extends View, HasUiHandlers<ProvidersUiHandlers> {
  }

  public static final SingleSlot<ProviderGridPresenter> SLOT_PROVIDER = new SingleSlot<>();
  
  ProviderGridPresenter presenter;
  
  @Inject
  ProvidersPresenter(
      EventBus eventBus, MyView view, MyProxy proxy,
      ProviderGridPresenter providerGridPresenter) {
    super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
    this.presenter = providerGridPresenter;
    getView().setUiHandlers(this);
  }

  @Override
  protected void onBind() {
      // Done once at bind time rather than on each reveal, so every return to the page shows the
      // same grid instance.
      setInSlot(SLOT_PROVIDER, presenter);
  }
  

}
