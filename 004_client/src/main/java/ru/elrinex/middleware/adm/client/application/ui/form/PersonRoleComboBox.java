/*
 * Remote combo box of VoD person roles, keyed by Integer id and loaded through the
 * PersonRoleResource delegate. It mirrors PersonComboBox, but labels entries with nameLabel and
 * filters and sorts on the name path.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.vod.PersonRoleProperties;
import ru.elrinex.middleware.api.admin.resource.vod.PersonRoleResource;
import ru.elrinex.middleware.model.vod.PersonRole;

public class PersonRoleComboBox extends RemoteComboBox<PersonRole, Integer, PersonRoleResource> {

    @Inject
    public PersonRoleComboBox(PersonRoleProperties properties, ResourceDelegate<PersonRoleResource> resourceDelegate) {
        // nameLabel renders each entry, while name().getPath() below gives the field name used for
        // both filtering and sorting.
        super(properties.key(), properties.nameLabel(), resourceDelegate);
        // Typed text filters on the role name, and results are sorted by it.
        setFilterField(properties.name().getPath());
        setSortField(properties.name().getPath());
    }
}
