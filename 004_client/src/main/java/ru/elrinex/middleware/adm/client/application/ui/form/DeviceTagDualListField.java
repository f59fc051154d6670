/*
 * Lets a form choose several device tags from two lists. The constructor passes the tag key, the
 * name value provider and the injected delegate to RemoteDualListField, which does all the loading
 * and selection handling; nothing is added here.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteDualListField;
import ru.elrinex.middleware.adm.client.data.properties.DeviceTagProperties;
import ru.elrinex.middleware.api.admin.resource.DeviceTagResource;
import ru.elrinex.middleware.model.DeviceTag;

/**
 * Two-list picker of device tags, labeled with the name and loaded through DeviceTagResource.
 */
public class DeviceTagDualListField extends RemoteDualListField<DeviceTag, Integer, DeviceTagResource> {

    @Inject
    public DeviceTagDualListField(DeviceTagProperties properties, ResourceDelegate<DeviceTagResource> resourceDelegate) {
        super(properties.key(), properties.name(), resourceDelegate);
    }
}
