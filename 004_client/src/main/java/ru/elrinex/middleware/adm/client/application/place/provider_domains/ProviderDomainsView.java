/*
 * UiBinder view of the provider domains page; whatever the presenter sets into
 * SLOT_PROVIDER_DOMAIN is shown inside its single GXT Container.
 */
package ru.elrinex.middleware.adm.client.application.place.provider_domains;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class ProviderDomainsView
	extends ViewWithUiHandlers<ProviderDomainsUiHandlers>
	implements ProviderDomainsPresenter.MyView
{
	interface Binder extends UiBinder<Container, ProviderDomainsView>
	{
	}
	
	@UiField Container container;
	
	@Inject
	ProviderDomainsView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// The grid slot is bound after createAndBindUi, once the container exists.
		bindSlot(ProviderDomainsPresenter.SLOT_PROVIDER_DOMAIN, container);
	}
}
