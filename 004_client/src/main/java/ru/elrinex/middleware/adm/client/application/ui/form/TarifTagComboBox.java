/*
 * Tariff-tag picker on RemoteComboBox, keyed by Integer id, labeled with nameLabel and loaded
 * through the TarifTagResource delegate.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.TarifTagProperties;
import ru.elrinex.middleware.api.admin.resource.TarifTagResource;
import ru.elrinex.middleware.model.TarifTag;

/**
 * Combo box of tariff tags, filtered by the typed name and sorted by position.
 */
public class TarifTagComboBox extends RemoteComboBox<TarifTag, Integer, TarifTagResource> {

    @Inject
    public TarifTagComboBox(TarifTagProperties properties, ResourceDelegate<TarifTagResource> resourceDelegate) {
        super(properties.key(), properties.nameLabel(), resourceDelegate);

        setFilterField(properties.name().getPath());
        // Sorting uses position, not name, so entries keep their configured order while typing
        // still filters on the name; each setting can be changed without touching the other.
        setSortField(properties.position().getPath());
    }
}
