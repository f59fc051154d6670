// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.action;

import com.google.inject.Inject;

import ru.elrinex.gxt.client.action.grid.GridEntityAction;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

/**
 * Makes the base actions of a grid: add, edit the first selected row, delete the selected rows, refresh.
 */
public class EntityActionFactory<T, ID, R extends AbstractCrudResource<T, ID>, E extends AbstractEditorPresenter<T, ID, R>> {

    protected final GMessages messages;

    @Inject
    public EntityActionFactory(GMessages messages) {
        this.messages = messages;
    }

    public EntityAction createAddGridAction(AbstractGridPresenter<T, ID, R, E> gridPresenter) {
        return new GridEntityAction<T, ID, R, E>(gridPresenter, messages, messages.grid_add()) {
            @Override
            public void execute() {
                gridPresenter.addEntity();
            }
        };
    }

    public EntityAction createEditGridAction(AbstractGridPresenter<T, ID, R, E> gridPresenter) {
        return new GridEntityAction<T, ID, R, E>(gridPresenter, messages, messages.grid_edit()) {
            @Override
            public void execute() {
                if (!gridPresenter.getSelected().isEmpty()) {
                    gridPresenter.editEntity(gridPresenter.getSelected().get(0));
                }
            }
        };
    }

    public EntityAction createDeleteGridAction(AbstractGridPresenter<T, ID, R, E> gridPresenter) {
        return new GridEntityAction<T, ID, R, E>(gridPresenter, messages, messages.grid_delete()) {
            @Override
            public void execute() {
                gridPresenter.deleteSelected();
            }
        };
    }

    public EntityAction createRefreshGridAction(AbstractGridPresenter<T, ID, R, E> gridPresenter) {
        return new GridEntityAction<T, ID, R, E>(gridPresenter, messages, messages.grid_refresh()) {
            @Override
            public void execute() {
                gridPresenter.reloadData();
            }
        };
    }
}
