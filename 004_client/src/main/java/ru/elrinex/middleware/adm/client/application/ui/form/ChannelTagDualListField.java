/*
 * Lets a form choose several channel tags from two lists. It hands the tag key, the name value
 * provider and the injected delegate to RemoteDualListField, which does the remote loading and the
 * listing; this class has no logic of its own.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteDualListField;
import ru.elrinex.middleware.adm.client.data.properties.ChannelTagProperties;
import ru.elrinex.middleware.api.admin.resource.ChannelTagResource;
import ru.elrinex.middleware.model.ChannelTag;

/**
 * Two-list picker of channel tags, labeled with the name and loaded through ChannelTagResource.
 */
public class ChannelTagDualListField extends RemoteDualListField<ChannelTag, Integer, ChannelTagResource> {

    @Inject
    public ChannelTagDualListField(ChannelTagProperties properties, ResourceDelegate<ChannelTagResource> resourceDelegate) {
        super(properties.key(), properties.name(), resourceDelegate);
    }
}
