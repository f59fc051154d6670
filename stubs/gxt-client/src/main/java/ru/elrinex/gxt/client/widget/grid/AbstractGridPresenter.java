// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.widget.grid;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.gwtplatform.mvp.client.PresenterWidget;
import com.sencha.gxt.widget.core.client.box.ConfirmMessageBox;
import com.sencha.gxt.widget.core.client.event.DialogHideEvent;
import com.sencha.gxt.widget.core.client.Dialog.PredefinedButton;

import ru.elrinex.gxt.client.action.EntityActionFactory;
import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.gxt.client.data.loader.LoadConfig;
import ru.elrinex.gxt.client.data.loader.LoadConfigBean;
import ru.elrinex.gxt.client.data.loader.RestPagingLoader;
import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.dispatch.rest.RestProxy;
import ru.elrinex.gxt.client.event.EntityModifiedEvent;
import ru.elrinex.gxt.client.event.ShowMainViewportEvent;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.client.util.EntityClassFactory;
import ru.elrinex.gxt.client.util.FilterConfigFactory;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

/**
 * Presenter of a paged grid of a CRUD resource: quick search and column filters, add (opens the editor popup with a
 * new entity), edit on double click (the editor loads the entity by id), delete of the selected rows, refresh, a
 * context menu. The grid reloads when an entity of its class is modified and when the main viewport is shown.
 * <p>
 * The editor presenters, the entity class factory and the messages are not constructor arguments: they come by GIN
 * member injection ({@link #setEditorProvider(Provider)}, resolved from the concrete subclass's type arguments).
 * Member injection runs after GWTP has bound the presenter, so onBind uses only what the constructor has (the
 * messages are taken from the view, which is injected before the presenter).
 */
public abstract class AbstractGridPresenter<T, ID, R extends AbstractCrudResource<T, ID>, E extends AbstractEditorPresenter<T, ID, R>>
        extends PresenterWidget<AbstractGridView<T, ID, ?>>
        implements EntityModifiedEvent.EntityModifiedHandler<T> {

    protected final Class<T> entityClass;
    protected final ResourceDelegate<R> resourceDelegate;
    protected final ImprovedPropertyAccess<T, ID> propertyAccess;
    protected final RestPagingLoader<T, ID, R> loader;
    protected final List<HandlerRegistration> handlerRegistrations = new ArrayList<HandlerRegistration>();
    protected EntityClassFactory entityClassFactory;
    protected Provider<E> editorProvider;
    protected GMessages messages;

    private Object parentEntity;

    public AbstractGridPresenter(EventBus eventBus, AbstractGridView<T, ID, ?> view, Class<T> entityClass,
            ResourceDelegate<R> resourceDelegate, ImprovedPropertyAccess<T, ID> properties) {
        super(eventBus, view);
        this.entityClass = entityClass;
        this.resourceDelegate = resourceDelegate;
        this.propertyAccess = properties;
        this.messages = view.getMessages();

        this.loader = createRestPagingLoader();
        view.bindLoader(loader);
        handlerRegistrations.add(loader.addBeforeLoadHandler(event -> {
            String quickSearch = view.getQuickSearchText();
            if (!quickSearch.isEmpty()) {
                event.getLoadConfig().getFilters().add(FilterConfigFactory.createQuickSearchFilterConfig(quickSearch));
            }
        }));
        view.setQuickSearchAction(this::reloadFirstPage);
        handlerRegistrations.add(view.addAddHandler(event -> addEntity()));
        handlerRegistrations.add(view.addDeleteHandler(event -> deleteSelected()));
        handlerRegistrations.add(view.addRefreshHandler(event -> reloadData()));
        handlerRegistrations.add(view.addRowDoubleClickHandler(
                event -> editEntity(view.getGrid().getStore().get(event.getRowIndex()))));
    }

    @Inject
    public void setEditorProvider(Provider<E> editorProvider) {
        this.editorProvider = editorProvider;
    }

    @Inject
    public void setEntityClassFactory(EntityClassFactory entityClassFactory) {
        this.entityClassFactory = entityClassFactory;
    }

    @Override
    protected void onBind() {
        super.onBind();
        makeContextMenu();
        handlerRegistrations.forEach(this::registerHandler);
        addRegisteredHandler(ShowMainViewportEvent.getType(), event -> reloadData());
        addRegisteredHandler(EntityModifiedEvent.getType(), this);
        preLoad();
    }

    /**
     * The first load, when the presenter is bound. Grids that show the rows of a parent entity load only when the
     * parent is set, and override this with nothing.
     */
    protected void preLoad() {
        loader.load();
    }

    protected RestPagingLoader<T, ID, R> createRestPagingLoader() {
        return new RestPagingLoader<T, ID, R>(new RestProxy<T, ID, R>(resourceDelegate), new LoadConfigBean());
    }

    /**
     * The base items: add, edit, delete, refresh.
     */
    protected void makeContextMenu() {
        EntityActionFactory<T, ID, R, E> actions = new EntityActionFactory<T, ID, R, E>(messages);
        handlerRegistrations.add(getView().getGridContextMenu().addMenuItem(actions.createAddGridAction(this)));
        handlerRegistrations.add(getView().getGridContextMenu().addMenuItem(actions.createEditGridAction(this)));
        handlerRegistrations.add(getView().getGridContextMenu().addMenuItem(actions.createDeleteGridAction(this)));
        handlerRegistrations.add(getView().getGridContextMenu().addMenuItem(actions.createRefreshGridAction(this)));
    }

    @Override
    public void onEntityModified(EntityModifiedEvent<T> event) {
        Object entity = event.getEntity();
        if (entity == null ? event.getSource() == this : isOfEntityClass(entity)) {
            reloadData();
        }
    }

    private boolean isOfEntityClass(Object entity) {
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            if (c == entityClass) {
                return true;
            }
        }
        return false;
    }

    /**
     * Hook to set up an editor before it is shown (e.g. hand it the parent entity).
     */
    public void decorateEditorPresenter(E editorPresenter) {
    }

    private E openEditor() {
        E editor = editorProvider.get();
        editor.setParentEntity(parentEntity);
        decorateEditorPresenter(editor);
        addToPopupSlot(editor);
        return editor;
    }

    /**
     * Opens the editor with a new entity of the grid's class (made by the EntityClassFactory).
     */
    public E addEntity() {
        return addEntity(entityClassFactory.create(entityClass));
    }

    public E addEntity(T entity) {
        E editor = openEditor();
        editor.edit(entity);
        return editor;
    }

    /**
     * Opens the editor on a row; the editor loads the entity by its id.
     */
    public E editEntity(T entity) {
        E editor = openEditor();
        ID id = propertyAccess.id().getValue(entity);
        if (id != null) {
            editor.editWithId(id);
        } else {
            editor.edit(entity);
        }
        return editor;
    }

    /**
     * Asks, then deletes the selected rows in one request.
     */
    public void deleteSelected() {
        final List<T> selected = getSelected();
        if (selected.isEmpty()) {
            return;
        }
        ConfirmMessageBox box = new ConfirmMessageBox(messages.grid_deleteConfirmTitle(),
                messages.grid_deleteConfirmMessage(selected.size()));
        box.addDialogHideHandler((DialogHideEvent event) -> {
            if (event.getHideButton() == PredefinedButton.YES) {
                List<ID> ids = new ArrayList<ID>();
                for (T item : selected) {
                    ids.add(propertyAccess.id().getValue(item));
                }
                resourceDelegate.withCallback(new RestCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        EntityModifiedEvent.fireRemote(AbstractGridPresenter.this, EntityModifiedEvent.Action.DELETED, null);
                    }

                    @Override
                    public void onFailure(Throwable caught) {
                        reloadData();
                    }
                }).delete(ids);
            }
        });
        box.show();
    }

    public void reloadData() {
        loader.load();
    }

    private void reloadFirstPage() {
        loader.load(0, loader.getLimit());
    }

    public List<T> getSelected() {
        return getView().getSelected();
    }

    public void setParentEntity(Object parentEntity) {
        this.parentEntity = parentEntity;
    }

    public Object getParentEntity() {
        return parentEntity;
    }

    public Class<?> getParentEntityClass() {
        return parentEntity == null ? null : parentEntity.getClass();
    }

    public ResourceDelegate<R> getResourceDelegate() {
        return resourceDelegate;
    }

    public ImprovedPropertyAccess<T, ID> getPropertyAccess() {
        return propertyAccess;
    }

    public void setMessages(GMessages messages) {
        this.messages = messages;
        getView().setMessages(messages);
    }
}
