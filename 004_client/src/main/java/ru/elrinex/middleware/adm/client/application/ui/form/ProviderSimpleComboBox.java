/*
 * Provider combo box, filtered and sorted by provider name, that starts loading as soon as it is
 * constructed.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.api.admin.resource.ProviderResource;
import ru.elrinex.middleware.model.Provider;

public class ProviderSimpleComboBox
	extends RemoteComboBox<Provider, Integer, ProviderResource>
{
	@Inject
	public ProviderSimpleComboBox(
		ProviderProperties properties,
		ResourceDelegate<ProviderResource> resourceDelegate
	)
	{
		super(
			properties.key(),
			properties.providerNameLabel(),
			resourceDelegate
		);
		
		setFilterField(properties.providerName().getPath());
		setSortField(properties.providerName().getPath());
		
		// The handler is registered before load so that it sees the first result. After any load
		// that returns exactly one provider the box is disabled, since there is nothing to choose.
		// Nothing here enables it again.
		getLoader().addLoadHandler(
			event -> {
				if (getStore().size() == 1)
					this.disable();
			}
		);
		
		getLoader().load();
	}
}
