/*
 * Configures a RemoteComboBox for channels. Items are keyed by ChannelProperties' key and shown
 * through the display-name label. Filter and sort both use the display-name path, so typed text
 * and ordering match what the user sees. Data comes through the injected ChannelResource delegate
 * unless a caller swaps the source with reloadData, as ChannelDisplayNumberCell does for its own
 * box.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.ChannelProperties;
import ru.elrinex.middleware.api.admin.resource.ChannelResource;
import ru.elrinex.middleware.model.Channel;

/**
 * Combo box of channels, filtered and sorted by display name. The command editor loads it through
 * its own proxy with the channels available to the command's device or account.
 */
public class ChannelComboBox extends RemoteComboBox<Channel, Integer, ChannelResource> {

    @Inject
    public ChannelComboBox(ChannelProperties properties, ResourceDelegate<ChannelResource> resourceDelegate) {
        super(properties.key(), properties.displayNameLabel(), resourceDelegate);
        setFilterField(properties.displayName().getPath());
        setSortField(properties.displayName().getPath());
    }
}
