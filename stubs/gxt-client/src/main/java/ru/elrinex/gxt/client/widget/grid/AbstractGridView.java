// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.widget.grid;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.gwt.core.client.Callback;
import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewImpl;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;
import com.sencha.gxt.dnd.core.client.DND;
import com.sencha.gxt.dnd.core.client.DndDropEvent;
import com.sencha.gxt.dnd.core.client.GridDragSource;
import com.sencha.gxt.dnd.core.client.GridDropTarget;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.container.HasLayout;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer.VerticalLayoutData;
import com.sencha.gxt.widget.core.client.event.RowDoubleClickEvent;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.toolbar.FillToolItem;
import com.sencha.gxt.widget.core.client.toolbar.PagingToolBar;
import com.sencha.gxt.widget.core.client.toolbar.ToolBar;

import ru.elrinex.gxt.client.data.loader.LoadConfig;
import ru.elrinex.gxt.client.data.loader.LoadConfigBean;
import ru.elrinex.gxt.client.data.loader.RestPagingLoader;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.client.resources.icon.IconResources;
import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.gxt.client.ui.grid.menu.GridContextMenu;

/**
 * View of a grid presenter: a tool bar (add, delete, refresh, quick search), the grid with its context menu and a
 * paging tool bar. With default ordering enabled, rows are reordered by drag and drop; the new order is written into
 * the order property and handed to {@link #saveOrderedList(AsyncCallback, List)}.
 */
public abstract class AbstractGridView<T, ID, G extends ImprovedGrid<T>> extends ViewImpl {

    public static final int PAGE_SIZE = 50;
    private static final int QUICK_SEARCH_DELAY_MS = 500;

    protected final G grid;
    protected final ToolBar topToolBar = new ToolBar();
    protected final TextButton addButton = new TextButton();
    protected final TextButton deleteButton = new TextButton();
    protected final TextButton refreshButton = new TextButton();
    protected final TextField quickSearchField = new TextField();
    protected final PagingToolBar pagingToolBar = new PagingToolBar(PAGE_SIZE);
    protected IconResources iconResources;
    protected GMessages messages;

    private final ValueProvider<T, ?> orderProperty;
    private final GridContextMenu gridContextMenu = new GridContextMenu();
    private GridDragSource<T> dragSource;
    private GridDropTarget<T> dropTarget;
    private Runnable quickSearchAction;
    private final Timer quickSearchTimer = new Timer() {
        @Override
        public void run() {
            if (quickSearchAction != null) {
                quickSearchAction.run();
            }
        }
    };

    public AbstractGridView(G grid) {
        this(grid, null);
    }

    protected AbstractGridView(G grid, ValueProvider<T, ?> orderProperty) {
        this.grid = grid;
        this.orderProperty = orderProperty;

        topToolBar.add(addButton);
        topToolBar.add(deleteButton);
        topToolBar.add(refreshButton);
        topToolBar.add(new FillToolItem());
        topToolBar.add(quickSearchField);
        quickSearchField.addKeyUpHandler(event -> {
            quickSearchTimer.cancel();
            quickSearchTimer.schedule(event.getNativeKeyCode() == KeyCodes.KEY_ENTER ? 1 : QUICK_SEARCH_DELAY_MS);
        });
        grid.setContextMenu(gridContextMenu);
        setMessages(GWT.<GMessages>create(GMessages.class));

        VerticalLayoutContainer container = new VerticalLayoutContainer();
        container.add(topToolBar, new VerticalLayoutData(1, -1));
        container.add(grid, new VerticalLayoutData(1, 1));
        container.add(pagingToolBar, new VerticalLayoutData(1, -1));
        container.addAttachHandler(event -> {
            if (event.isAttached()) {
                Scheduler.get().scheduleDeferred(() -> layoutInParent(container));
            }
        });
        initWidget(container);
    }

    /**
     * A GXT container does not lay out a widget put into it later (as a slot of a presenter is filled, possibly into
     * a container that is not laid out itself): the outermost container lays out again, down to this view.
     */
    private static void layoutInParent(Widget widget) {
        HasLayout outermost = null;
        for (Widget parent = widget.getParent(); parent != null; parent = parent.getParent()) {
            if (parent instanceof HasLayout) {
                outermost = (HasLayout) parent;
            }
        }
        if (outermost != null) {
            outermost.forceLayout();
        }
    }

    @Inject
    public void setMessages(GMessages messages) {
        this.messages = messages;
        addButton.setText(messages.grid_add());
        deleteButton.setText(messages.grid_delete());
        refreshButton.setText(messages.grid_refresh());
        quickSearchField.setEmptyText(messages.grid_quickSearch());
    }

    public GMessages getMessages() {
        return messages;
    }

    @Inject
    public void setIconResources(IconResources iconResources) {
        this.iconResources = iconResources;
        addButton.setIcon(iconResources.add());
        deleteButton.setIcon(iconResources.delete());
        refreshButton.setIcon(iconResources.refresh());
    }

    public G getGrid() {
        return grid;
    }

    public GridContextMenu getGridContextMenu() {
        return gridContextMenu;
    }

    /**
     * Shows the loader's rows in the grid and pages them with the paging tool bar.
     */
    public void bindLoader(RestPagingLoader<T, ?, ?> loader) {
        if (loader.getLimit() <= 0) {
            loader.setLimit(PAGE_SIZE);
        }
        grid.setLoader(loader);
        loader.addLoadHandler(new com.sencha.gxt.data.shared.loader.LoadResultListStoreBinding<
                ru.elrinex.gxt.client.data.loader.LoadConfig, T,
                com.sencha.gxt.data.shared.loader.PagingLoadResult<T>>(grid.getStore()));
        pagingToolBar.bind(loader);
    }

    public String getQuickSearchText() {
        String text = quickSearchField.getCurrentValue();
        return text == null ? "" : text.trim();
    }

    public void setQuickSearchAction(Runnable action) {
        this.quickSearchAction = action;
    }

    public HandlerRegistration addAddHandler(SelectEvent.SelectHandler handler) {
        return addButton.addSelectHandler(handler);
    }

    public HandlerRegistration addDeleteHandler(SelectEvent.SelectHandler handler) {
        return deleteButton.addSelectHandler(handler);
    }

    public HandlerRegistration addRefreshHandler(SelectEvent.SelectHandler handler) {
        return refreshButton.addSelectHandler(handler);
    }

    public HandlerRegistration addRowDoubleClickHandler(RowDoubleClickEvent.RowDoubleClickHandler handler) {
        return grid.addRowDoubleClickHandler(handler);
    }

    public List<T> getSelected() {
        return new ArrayList<T>(grid.getSelectionModel().getSelectedItems());
    }

    /**
     * Drag and drop ordering of the rows by the order property given to the constructor.
     */
    public void setDefaultOrderEnabled(boolean enabled) {
        if (enabled && orderProperty != null && dropTarget == null) {
            dragSource = new GridDragSource<T>(grid);
            dropTarget = new GridDropTarget<T>(grid);
            dropTarget.setAllowSelfAsSource(true);
            dropTarget.setFeedback(DND.Feedback.INSERT);
            dropTarget.addDropHandler(this::onDrop);
        }
        if (dropTarget != null) {
            if (enabled) {
                dragSource.enable();
                dropTarget.enable();
            } else {
                dragSource.disable();
                dropTarget.disable();
            }
        }
    }

    /**
     * The server takes the list as the whole order: all rows are read in the grid's sort, the rows of this page take,
     * in their new order, the places they held among them, and all rows are numbered and saved.
     */
    @SuppressWarnings("unchecked")
    private void onDrop(DndDropEvent event) {
        final List<T> page = new ArrayList<T>(grid.getStore().getAll());
        LoadConfig all = new LoadConfigBean(0, 0);
        all.setSortInfo(grid.getLoader().getLastLoadConfig().getSortInfo());
        grid.getLoader().getRestProxy().load(all, new Callback<PagingLoadResult<T>, Throwable>() {
            @Override
            public void onSuccess(PagingLoadResult<T> result) {
                List<T> ordered = new ArrayList<T>(result.getData());
                Iterator<T> moved = page.iterator();
                for (int i = 0; i < ordered.size(); i++) {
                    if (grid.getStore().findModel(ordered.get(i)) != null) {
                        ordered.set(i, moved.next());
                    }
                    ((ValueProvider<T, Integer>) orderProperty).setValue(ordered.get(i), i + 1);
                }
                saveOrderedList(new AsyncCallback<Object>() {
                    @Override
                    public void onFailure(Throwable caught) {
                        reload();
                    }

                    @Override
                    public void onSuccess(Object result) {
                        reload();
                    }
                }, ordered);
            }

            @Override
            public void onFailure(Throwable caught) {
                reload();
            }
        });
    }

    private void reload() {
        if (grid.getLoader() != null) {
            grid.getLoader().load();
        }
    }

    /**
     * Saves the reordered rows; the grid reloads when the callback is called.
     */
    @SuppressWarnings("rawtypes")
    protected void saveOrderedList(AsyncCallback callback, List<T> entityList) {
    }
}
