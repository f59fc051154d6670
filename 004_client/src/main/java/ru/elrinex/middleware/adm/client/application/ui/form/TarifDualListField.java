/*
 * Dual list field of tariffs loaded through the tariff REST resource, keyed and labelled by tariff
 * properties. filterForProvider limits the offered tariffs to one provider through a filter on the
 * path from a tariff's provider to that provider's id, then reloads the data. The two label
 * setters change the text above the source list and the destination list.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.data.NullSafeValueProvider;
import ru.elrinex.gxt.client.ui.form.RemoteDualListField;
import ru.elrinex.gxt.client.util.FilterConfigFactory;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.adm.client.data.properties.TarifProperties;
import ru.elrinex.middleware.api.admin.resource.TarifResource;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.Tarif;

public class TarifDualListField
	extends RemoteDualListField<Tarif, Integer, TarifResource>
{
	TarifProperties properties;
	ProviderProperties providerProperties;
	
	
	@Inject
	public TarifDualListField(
		TarifProperties properties,
		ResourceDelegate<TarifResource> resourceDelegate,
		ProviderProperties providerProperties
	)
	{
		super(properties.key(), properties.name(), resourceDelegate);
		this.properties = properties;
		this.providerProperties = providerProperties;
	}
	
	public void filterForProvider(Provider provider)
	{
		// The key is the chained path from a tariff's provider to that provider's id.
		String field = NullSafeValueProvider.buildFrom(properties.provider())
			.and(providerProperties.id())
			.done()
			.getPath();
		
		String value = String.valueOf(provider.getId());
		// Replaces the filter of a provider edited before, so only this provider's tariffs are
		// offered.
		getFilterConfig().removeIf(filterConfig -> field.equals(filterConfig.getField()));
		// Added after removeIf, so exactly one filter on this path remains: calling with provider
		// 4 leaves one filter whose value is "4".
		addFilterConfig(FilterConfigFactory.createFilterConfig(field, value));
		reloadData();
	}
	
	public void setFromLabelText(String text)
	{
		this.fromLabel.setText(text);
	}
	
	public void setToLabelText(String text)
	{
		this.toLabel.setText(text);
	}
	
}
