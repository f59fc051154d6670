/*
 * Builds a dual-list field for favorite groups on top of RemoteDualListField. It hands the base
 * class the key and name providers from FavoriteGroupProperties and the REST resource delegate,
 * and all loading and selection come from that base class.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteDualListField;
import ru.elrinex.middleware.adm.client.data.properties.FavoriteGroupProperties;
import ru.elrinex.middleware.api.admin.resource.FavoriteGroupResource;
import ru.elrinex.middleware.model.FavoriteGroup;

/**
 * Two-list picker of favorite groups, labeled with the name and loaded through FavoriteGroupResource.
 */
public class FavoriteDualListField extends RemoteDualListField<FavoriteGroup, Integer, FavoriteGroupResource> {

    /**
     * Guice supplies both arguments when the field is injected.
     */
    @Inject
    public FavoriteDualListField(FavoriteGroupProperties properties, ResourceDelegate<FavoriteGroupResource> resourceDelegate) {
        // The key comes first, then the name provider used to show each entry.
        super(properties.key(), properties.name(), resourceDelegate);
    }
}
