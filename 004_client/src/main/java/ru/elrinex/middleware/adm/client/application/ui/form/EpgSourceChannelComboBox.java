/*
 * Combo box of EPG source channels loaded through the EPG source channel REST resource, shown with
 * the properties' label renderer.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.EpgSourceChannelProperties;
import ru.elrinex.middleware.api.admin.resource.EpgSourceChannelResource;
import ru.elrinex.middleware.model.EpgSourceChannel;

public class EpgSourceChannelComboBox
	extends RemoteComboBox<EpgSourceChannel, Integer, EpgSourceChannelResource>
{
	@Inject
	public EpgSourceChannelComboBox(
		EpgSourceChannelProperties properties,
		ResourceDelegate<EpgSourceChannelResource> resourceDelegate
	)
	{
		super(
			properties.key(),
			properties.nameLabel(),
			resourceDelegate,
			properties.labelRenderer()
		);
		
		// Typed text drives a remote query, filtered and sorted by the source channel name path.
		// Because of minChars 2, a single typed character does not yet start a query.
		setTriggerAction(ComboBoxCell.TriggerAction.QUERY);
		setFilterField(properties.sourceChannelName().getPath());
		setSortField(properties.sourceChannelName().getPath());
		setMinChars(2);
	}
}
