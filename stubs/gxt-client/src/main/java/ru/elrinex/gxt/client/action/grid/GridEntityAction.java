// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.action.grid;

import ru.elrinex.gxt.client.action.EntityAction;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

/**
 * An action on the selected rows of a grid presenter.
 */
public abstract class GridEntityAction<T, ID, R extends AbstractCrudResource<T, ID>, E extends AbstractEditorPresenter<T, ID, R>>
        implements EntityAction {

    protected final AbstractGridPresenter<T, ID, R, E> gridPresenter;
    protected final GMessages messages;
    private final String textName;

    public GridEntityAction(AbstractGridPresenter<T, ID, R, E> gridPresenter, GMessages messages, String textName) {
        this.gridPresenter = gridPresenter;
        this.messages = messages;
        this.textName = textName;
    }

    @Override
    public String getTextName() {
        return textName;
    }
}
