/*
 * Configures a RemoteComboBox for CAS configs. Items are keyed by CasConfigProperties' key and
 * labelled through nameLabel. The filter and the sort both use the name path, so typed text
 * narrows the list by name and results come back in name order.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.CasConfigProperties;
import ru.elrinex.middleware.api.admin.resource.CasConfigResource;
import ru.elrinex.middleware.model.CasConfig;

/**
 * Combo box of CAS configs, filtered by the typed name and sorted by name.
 */
public class CasConfigComboBox extends RemoteComboBox<CasConfig, Integer, CasConfigResource> {

    @Inject
    public CasConfigComboBox(CasConfigProperties properties, ResourceDelegate<CasConfigResource> resourceDelegate) {
        super(properties.key(), properties.nameLabel(), resourceDelegate);

        setFilterField(properties.name().getPath());
        setSortField(properties.name().getPath());
    }
}
