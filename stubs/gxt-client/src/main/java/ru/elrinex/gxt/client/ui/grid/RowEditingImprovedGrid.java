// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.ui.grid;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.widget.core.client.grid.Grid.GridCell;
import com.sencha.gxt.widget.core.client.grid.editing.GridRowEditing;
import com.sencha.gxt.widget.core.client.menu.Menu;
import com.sencha.gxt.widget.core.client.menu.MenuItem;

import ru.elrinex.gxt.client.messages.GMessages;

/**
 * Row editing of an ImprovedGrid (e.g. the list of an entity's subscriptions in its editor form). Double click edits
 * a row; the grid's context menu adds a row made by {@link #createEntity()} and deletes the selected rows. An edited
 * row is written into its entity, then {@link #validate(Object)} is asked: a row that is not valid is opened for
 * editing again; a new row whose editing is cancelled is removed.
 */
public abstract class RowEditingImprovedGrid<T> extends GridRowEditing<T> {

    private static final GMessages MESSAGES = GWT.create(GMessages.class);

    private T newEntity;

    public RowEditingImprovedGrid(ImprovedGrid<T> grid) {
        super(grid);
        addCompleteEditHandler(event -> onRowEdited(event.getEditCell().getRow()));
        addCancelEditHandler(event -> {
            if (newEntity != null) {
                getEditableGrid().getStore().remove(newEntity);
                newEntity = null;
            }
        });

        Menu menu = new Menu();
        MenuItem add = new MenuItem(MESSAGES.rowEditing_add());
        add.addSelectionHandler(event -> addRow());
        menu.add(add);
        MenuItem delete = new MenuItem(MESSAGES.rowEditing_delete());
        delete.addSelectionHandler(event -> {
            for (T item : getEditableGrid().getSelectionModel().getSelectedItems()) {
                getEditableGrid().getStore().remove(item);
            }
        });
        menu.add(delete);
        grid.setContextMenu(menu);
    }

    /**
     * True when the edited entity may stay in the list as it is.
     */
    public boolean validate(T entity) {
        return true;
    }

    /**
     * The entity of a new row.
     */
    public abstract T createEntity();

    public void addRow() {
        if (isEditing()) {
            return;
        }
        ListStore<T> store = getEditableGrid().getStore();
        newEntity = createEntity();
        store.add(newEntity);
        startEditing(new GridCell(store.indexOf(newEntity), 0));
    }

    private void onRowEdited(final int row) {
        ListStore<T> store = getEditableGrid().getStore();
        if (row < 0 || row >= store.size()) {
            return;
        }
        T entity = store.get(row);
        if (store.hasRecord(entity)) {
            store.getRecord(entity).commit(false);
        }
        if (validate(entity)) {
            newEntity = null;
        } else {
            Scheduler.get().scheduleDeferred(() -> startEditing(new GridCell(row, 0)));
        }
    }
}
