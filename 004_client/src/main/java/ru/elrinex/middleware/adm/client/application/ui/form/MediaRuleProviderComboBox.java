/*
 * Combo box of providers from the provider REST resource, filtered and sorted by provider name,
 * which loads as soon as it is constructed. It also manages a filter on the provider id path:
 * setFilterForProvider changes its value or adds it, and deleteFilterForProvider removes it.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.data.shared.loader.FilterConfig;

import ru.elrinex.gxt.client.data.NullSafeValueProvider;
import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.gxt.client.util.FilterConfigFactory;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.api.admin.resource.ProviderResource;
import ru.elrinex.middleware.model.Provider;

public class MediaRuleProviderComboBox
	extends RemoteComboBox<Provider, Integer, ProviderResource>
{
	private ProviderProperties properties;
	
	@Inject
	public MediaRuleProviderComboBox(
		ProviderProperties properties,
		ResourceDelegate<ProviderResource> resourceDelegate
	)
	{
		super(
			properties.key(),
			properties.providerNameLabel(),
			resourceDelegate
		);
		
		this.properties = properties;
		
		String path = properties.providerName().getPath();
		this.setFilterField(path);
		this.setSortField(path);
		
		// Loading in the constructor means the store already holds providers before the user first
		// opens the list.
		getLoader().load();
	}
	
	public void deleteFilterForProvider()
	{
		// The id property's path is the key that picks this class's own filter out of any others
		// in the config list.
		String field = NullSafeValueProvider.buildFrom(properties.id()).done().getPath();
		// Only the first match is removed. setFilterForProvider updates an existing filter instead
		// of adding a second, so through these two methods there is at most one.
		getFilterConfig().stream()
			.filter(filterConfig -> filterConfig.getField().equals(field))
			.findFirst()
			.ifPresent(providerFilter -> getFilterConfig().remove(providerFilter));
	}
	
	public void setFilterForProvider(Provider provider)
	{
		String field = NullSafeValueProvider.buildFrom(properties.id()).done().getPath();
		String value = String.valueOf(provider.getId());
		FilterConfig providerFilter = getFilterConfig().stream()
			.filter(filterConfig -> filterConfig.getField().equals(field))
			.findFirst()
			.orElse(null);
		
		// Reusing the existing filter keeps a single one: choosing provider 3 and then provider 7
		// leaves one filter whose value is "7".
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
