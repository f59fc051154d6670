/*
 * Rights-holder picker on RemoteComboBox. Entries are keyed by Integer id, shown with
 * rightholderNameLabel, loaded through the RightHolderResource delegate, and filtered and sorted
 * by the rightholderName path.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.RightHolderProperties;
import ru.elrinex.middleware.api.admin.resource.RightHolderResource;
import ru.elrinex.middleware.model.RightHolder;

public class RightHolderComboBox extends RemoteComboBox<RightHolder, Integer, RightHolderResource> {

    @Inject
    public RightHolderComboBox(RightHolderProperties properties,
                               ResourceDelegate<RightHolderResource> resourceDelegate) {
        // The label provider and the filter field come from two different properties,
        // rightholderNameLabel and rightholderName. Change them together so the shown text matches
        // what typing filters on.
        super(properties.key(), properties.rightholderNameLabel(), resourceDelegate);
        // Typed text filters on the name, and results are sorted by it.
        setFilterField(properties.rightholderName().getPath());
        setSortField(properties.rightholderName().getPath());
    }
}
