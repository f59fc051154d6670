/*
 * Combo box that loads InputUrl records through the InputUrlResource REST delegate, keyed by id
 * and labelled by name. Callers may narrow the list to one channel with filterForChannel, which
 * adds a filter on the nested channel id property.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.data.NullSafeValueProvider;
import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.gxt.client.util.FilterConfigFactory;
import ru.elrinex.middleware.adm.client.data.properties.ChannelProperties;
import ru.elrinex.middleware.adm.client.data.properties.InputUrlProperties;
import ru.elrinex.middleware.api.admin.resource.InputUrlResource;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.InputUrl;

public class InputUrlComboBox extends RemoteComboBox<InputUrl, Integer, InputUrlResource> {

    InputUrlProperties properties;
    ChannelProperties channelProperties;

    @Inject
    public InputUrlComboBox(InputUrlProperties properties, ResourceDelegate<InputUrlResource> resourceDelegate,
                            ChannelProperties channelProperties) {
        super(properties.key(), properties.nameLabel(), resourceDelegate);
        // Typed text is matched against the name path, and results are ordered by that same path.
        setFilterField(properties.name().getPath());
        setSortField(properties.name().getPath());
        this.properties = properties;
        this.channelProperties = channelProperties;
    }


    public void filterForChannel(Channel channel) {
        // Chains the channel accessor with the channel id accessor to get the nested property path
        // used as the filter field.
        String field = NullSafeValueProvider.buildFrom(properties.channel()).and(channelProperties.id()).done().getPath();
        // channel must be non-null because getId is called on it; the id is sent in its string
        // form as the filter value.
        String value = String.valueOf(channel.getId());
        addFilterConfig(FilterConfigFactory.createFilterConfig(field, value));
    }

}
