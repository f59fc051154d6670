/*
 * Configures a RemoteComboBox for DVR servers. Items are keyed by DvrServerProperties' key and
 * labelled by nameLabel. Both the filter and the sort use the name path, so typed text narrows the
 * list by server name and results are ordered by it.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.DvrServerProperties;
import ru.elrinex.middleware.api.admin.resource.DvrServerResource;
import ru.elrinex.middleware.model.dvrserver.DvrServer;

/**
 * Combo box of DVR servers, loaded remotely and filtered and sorted by name.
 */
public class DvrServerComboBox extends RemoteComboBox<DvrServer, Integer, DvrServerResource> {

    @Inject
    public DvrServerComboBox(DvrServerProperties properties, ResourceDelegate<DvrServerResource> resourceDelegate) {
        super(properties.key(), properties.nameLabel(), resourceDelegate);
        setFilterField(properties.name().getPath());
        setSortField(properties.name().getPath());
    }
}
