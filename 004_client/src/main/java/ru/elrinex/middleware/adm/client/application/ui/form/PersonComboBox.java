/*
 * Remote combo box of VoD persons. Entries are keyed by the Integer id from PersonProperties,
 * labeled with fullnameLabel and fetched through the PersonResource delegate, and the filter and
 * sort fields are both set to the path of fullname.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.vod.PersonProperties;
import ru.elrinex.middleware.api.admin.resource.vod.PersonResource;
import ru.elrinex.middleware.model.vod.Person;

public class PersonComboBox extends RemoteComboBox<Person, Integer, PersonResource> {

    @Inject
    public PersonComboBox(PersonProperties properties, ResourceDelegate<PersonResource> resourceDelegate) {
        // The label provider is fullnameLabel, which is separate from fullname; only the path
        // string of fullname is used below.
        super(properties.key(), properties.fullnameLabel(), resourceDelegate);
        // Typed text filters on the full name, and results are sorted by it.
        setFilterField(properties.fullname().getPath());
        setSortField(properties.fullname().getPath());
    }
}
