/*
 * Shows account tags in a grid: a nested view wraps the injected AccountTagGrid, and the
 * constructor passes the event bus, view, entity class, REST delegate and property access to
 * AbstractGridPresenter. This class overrides nothing, so all loading and grid behaviour comes
 * from the base.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.AccountTagGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.account_tag.AccountTagEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.AccountTagProperties;
import ru.elrinex.middleware.api.admin.resource.AccountTagResource;
import ru.elrinex.middleware.model.AccountTag;

/**
 * Grid of account tags with the base grid behaviour; editing goes through AccountTagEditorPresenter.
 */
public class AccountTagGridPresenter
        extends AbstractGridPresenter<AccountTag, Integer, AccountTagResource, AccountTagEditorPresenter> {

    /**
     * View that keeps the base grid view unchanged; Guice builds it around the injected grid.
     */
    static class View extends AbstractGridView<AccountTag, Integer, AccountTagGrid> {
        @Inject
        public View(AccountTagGrid grid) {
            super(grid);
        }
    }

    /**
     * The AccountTag class token and AccountTagProperties let the generic base handle this entity
     * type and its properties.
     */
    @Inject
    public AccountTagGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<AccountTagResource> resourceDelegate,
            AccountTagProperties properties) {
        super(eventBus, view, AccountTag.class, resourceDelegate, properties);
    }
}
