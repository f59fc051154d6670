/*
 * Configures a RemoteComboBox for age groups. Items are keyed by AgeGroupProperties' key and
 * displayed through the caption label. Typed text filters on the caption path, but the sort path
 * is age, so captions appear in age order rather than alphabetically.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.AgeGroupProperties;
import ru.elrinex.middleware.api.admin.resource.AgeGroupResource;
import ru.elrinex.middleware.model.AgeGroup;

/**
 * Combo box of age groups, filtered by the typed caption and sorted by age.
 */
public class AgeGroupComboBox extends RemoteComboBox<AgeGroup, Integer, AgeGroupResource> {

    @Inject
    public AgeGroupComboBox(AgeGroupProperties properties, ResourceDelegate<AgeGroupResource> resourceDelegate) {
        super(properties.key(), properties.captionLabel(), resourceDelegate);

        setFilterField(properties.caption().getPath());
        setSortField(properties.age().getPath());
    }
}
