/*
 * Configures a RemoteComboBox for CAS types. Items are keyed by CasTypeProperties' key and shown
 * via captionLabel. Both the filter and the sort use the caption path, so typed text and ordering
 * refer to the same visible text.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.CasTypeProperties;
import ru.elrinex.middleware.api.admin.resource.CasTypeResource;
import ru.elrinex.middleware.model.CasType;

/**
 * Combo box of CAS types, filtered by the typed caption and sorted by caption.
 */
public class CasTypeComboBox extends RemoteComboBox<CasType, Integer, CasTypeResource> {

    @Inject
    public CasTypeComboBox(CasTypeProperties properties, ResourceDelegate<CasTypeResource> resourceDelegate) {
        super(properties.key(), properties.captionLabel(), resourceDelegate);

        setFilterField(properties.caption().getPath());
        setSortField(properties.caption().getPath());
    }
}
