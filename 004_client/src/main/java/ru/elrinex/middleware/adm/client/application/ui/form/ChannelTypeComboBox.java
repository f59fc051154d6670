/*
 * Configures a RemoteComboBox for channel types. Items are keyed by ChannelTypeProperties' key and
 * labelled with nameLabel. The filter and sort paths are both the name path, so typed text narrows
 * the list by name and results are ordered by that same name.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.ChannelTypeProperties;
import ru.elrinex.middleware.api.admin.resource.ChannelTypeResource;
import ru.elrinex.middleware.model.ChannelType;

/**
 * Combo box of channel types, filtered by the typed name and sorted by name.
 */
public class ChannelTypeComboBox extends RemoteComboBox<ChannelType, Integer, ChannelTypeResource> {

    @Inject
    public ChannelTypeComboBox(ChannelTypeProperties properties, ResourceDelegate<ChannelTypeResource> resourceDelegate) {
        super(properties.key(), properties.nameLabel(), resourceDelegate);

        setFilterField(properties.name().getPath());
        setSortField(properties.name().getPath());
    }
}
