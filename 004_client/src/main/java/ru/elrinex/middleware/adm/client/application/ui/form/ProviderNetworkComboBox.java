/*
 * Combo box of provider networks from the provider network REST resource, filtered and sorted by
 * network. It can be limited to one provider through a filter on the path from a network's
 * provider to that provider's id. setFilterForProvider updates or adds that filter, and
 * deleteFilterForProvider removes it. The constructor sets fields only and starts no load.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.data.shared.loader.FilterConfig;

import ru.elrinex.gxt.client.data.NullSafeValueProvider;
import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.gxt.client.util.FilterConfigFactory;
import ru.elrinex.middleware.adm.client.data.properties.ProviderNetworkProperties;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.api.admin.resource.ProviderNetworkResource;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderNetwork;

public class ProviderNetworkComboBox
	extends RemoteComboBox<ProviderNetwork, Integer, ProviderNetworkResource>
{
	private ProviderNetworkProperties properties;
	/**
	 * Supplies the id step of the chained provider path that the filter is keyed on.
	 */
	private ProviderProperties providerProperties;
	
	@Inject
	public ProviderNetworkComboBox(
		ProviderNetworkProperties properties,
		ResourceDelegate<ProviderNetworkResource> resourceDelegate,
		ProviderProperties providerProperties
	)
	{
		super(
			properties.key(),
			properties.networkLabel(),
			resourceDelegate
		);
		
		this.properties = properties;
		this.providerProperties = providerProperties;
		
		setFilterField(properties.network().getPath());
		setSortField(properties.network().getPath());
	}
	
	public void deleteFilterForProvider()
	{
		// The path is built the same way in both methods, so deletion finds exactly the filter
		// that setFilterForProvider made.
		String field = NullSafeValueProvider.buildFrom(properties.provider()).and(providerProperties.id()).done().getPath();
		// Only the first filter whose field equals the chained path is removed; other filters
		// stay.
		getFilterConfig().stream()
			.filter(filterConfig -> filterConfig.getField().equals(field))
			.findFirst()
			.ifPresent(providerFilter -> getFilterConfig().remove(providerFilter));
	}
	
	public void setFilterForProvider(Provider provider)
	{
		String field = NullSafeValueProvider.buildFrom(properties.provider()).and(providerProperties.id()).done().getPath();
		String value = String.valueOf(provider.getId());
		FilterConfig providerFilter = getFilterConfig().stream()
			.filter(filterConfig -> filterConfig.getField().equals(field))
			.findFirst()
			.orElse(null);
		
		// An existing filter only gets its value changed, so choosing provider 5 and then provider
		// 9 leaves one filter whose value is "9".
		if (providerFilter != null)
			providerFilter.setValue(value);
		else
			addFilterConfig(
				FilterConfigFactory.createFilterConfig(
					field,
					value
				)
			);
	}
}
