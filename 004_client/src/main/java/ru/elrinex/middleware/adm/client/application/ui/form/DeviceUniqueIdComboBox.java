/*
 * Fills a string combo box with device unique ids fetched from the server each time the box is
 * enabled. Each successful reply clears the store before adding the new ids, so enabling the box
 * repeatedly never duplicates entries. The trigger shows the full list rather than only matches
 * for the typed text.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.widget.core.client.form.StringComboBox;

import java.util.List;

import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.middleware.api.admin.resource.DeviceResource;

/**
 * Unique ids of the devices that have come online but belong to no account yet. A new device is
 * made from one of them; an existing device keeps its id, so the box is disabled then.
 */
public class DeviceUniqueIdComboBox extends StringComboBox {

    private ResourceDelegate<DeviceResource> resourceDelegate;

    @Inject
    public DeviceUniqueIdComboBox(ResourceDelegate<DeviceResource> resourceDelegate) {
        this.resourceDelegate = resourceDelegate;
        setTriggerAction(ComboBoxCell.TriggerAction.ALL);
    }

    @Override
    public void enable() {
        super.enable();
        // The list is read again each time the box is opened for a new device.
        resourceDelegate.withCallback(new RestCallback<List<String>>() {
            // A failed request is ignored, so the ids loaded earlier stay in the list.
            @Override
            public void onFailure(Throwable caught) {
            }

            @Override
            public void onSuccess(List<String> uniqueIds) {
                // Clearing first makes each reply replace the old list; an empty reply leaves the
                // box empty.
                getStore().clear();
                add(uniqueIds);
            }
        }).getUnattachedUniqueIds();
    }
}
