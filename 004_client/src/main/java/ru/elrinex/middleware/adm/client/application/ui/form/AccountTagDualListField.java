/*
 * Lets a form choose several account tags from two lists. The constructor passes the tag key, the
 * name value provider and the injected delegate to RemoteDualListField, which does the loading and
 * listing; this class adds no behaviour of its own.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteDualListField;
import ru.elrinex.middleware.adm.client.data.properties.AccountTagProperties;
import ru.elrinex.middleware.api.admin.resource.AccountTagResource;
import ru.elrinex.middleware.model.AccountTag;

/**
 * Two-list picker of account tags, labeled with the name and loaded through AccountTagResource.
 */
public class AccountTagDualListField extends RemoteDualListField<AccountTag, Integer, AccountTagResource> {

    @Inject
    public AccountTagDualListField(AccountTagProperties properties, ResourceDelegate<AccountTagResource> resourceDelegate) {
        super(properties.key(), properties.name(), resourceDelegate);
    }
}
