/*
 * UiBinder view of the provider networks page; content set into SLOT_PROVIDER_NETWORK by the
 * presenter is displayed inside its one GXT Container.
 */
package ru.elrinex.middleware.adm.client.application.place.provider_networks;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class ProviderNetworksView
	extends ViewWithUiHandlers<ProviderNetworksUiHandlers>
	implements ProviderNetworksPresenter.MyView
{
	/**
	 * Creates the Container root from this class's template, filling container as it does.
	 */
	interface Binder extends UiBinder<Container, ProviderNetworksView>
	{
	}
	
	@UiField Container container;
	
	@Inject
	ProviderNetworksView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// The grid slot is bound after createAndBindUi, once the container exists.
		bindSlot(ProviderNetworksPresenter.SLOT_PROVIDER_NETWORK, container);
	}
}
