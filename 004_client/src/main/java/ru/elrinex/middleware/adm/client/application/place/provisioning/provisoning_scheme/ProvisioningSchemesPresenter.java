/*
 * Registers the page for the provisioning_schemes token, revealed in the application's main slot,
 * whose content is an injected ProvisioningSchemeGridPresenter. The grid presenter is kept from
 * construction and this presenter is set as the view's UI handler; binding then places the grid
 * into SLOT_PROVISIONING_SCHEMES before the page first appears.
 */
package ru.elrinex.middleware.adm.client.application.place.provisioning.provisoning_scheme;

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
import ru.elrinex.middleware.adm.client.application.widget.grid.provisioning.ProvisioningSchemeGridPresenter;

public class ProvisioningSchemesPresenter
		extends Presenter<ProvisioningSchemesPresenter.MyView, ProvisioningSchemesPresenter.MyProxy>
		implements ProvisioningSchemesUiHandlers {
	
	public static final SingleSlot<ProvisioningSchemeGridPresenter> SLOT_PROVISIONING_SCHEMES = new SingleSlot<>();
	
	@ProxyStandard
	@NameToken("provisioning_schemes")
	interface MyProxy extends ProxyPlace<ProvisioningSchemesPresenter> {
	}

	interface MyView extends View, HasUiHandlers<ProvisioningSchemesUiHandlers> {
	}

  ProvisioningSchemeGridPresenter presenter;

	@Inject
	ProvisioningSchemesPresenter(
			EventBus eventBus, MyView view, MyProxy proxy, ProvisioningSchemeGridPresenter provisioningSchemeGridPresenter) {
		super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
		this.presenter = provisioningSchemeGridPresenter;
		getView().setUiHandlers(this);
	}

	@Override
	protected void onBind() {
		// Bind occurs once for the presenter's life, not per reveal, so the slot keeps the same
		// grid instance across repeated visits to this page.
		setInSlot(SLOT_PROVISIONING_SCHEMES, presenter);
	}

}
