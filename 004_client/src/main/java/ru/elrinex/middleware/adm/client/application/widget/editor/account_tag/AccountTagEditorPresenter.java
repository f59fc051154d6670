/*
 * Gives account tags an editor presenter by handing the view, the REST delegate for
 * AccountTagResource and the tag properties to the shared editor presenter, which does all the
 * loading and saving.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.account_tag;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.AccountTagProperties;
import ru.elrinex.middleware.api.admin.resource.AccountTagResource;
import ru.elrinex.middleware.model.AccountTag;

/**
 * Editor presenter for account tags, working through AccountTagResource.
 */
public class AccountTagEditorPresenter extends AbstractEditorPresenter<AccountTag, Integer, AccountTagResource> {

    @Inject
    public AccountTagEditorPresenter(EventBus eventBus, AccountTagEditorView view,
            ResourceDelegate<AccountTagResource> delegate, AccountTagProperties properties) {
        // The entity class is passed along with the view and the delegate for the base presenter
        // to use.
        super(eventBus, view, AccountTag.class, delegate, properties);
    }
}
