// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.widget.editor;

import java.util.List;

import com.google.gwt.editor.client.EditorError;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.gwtplatform.mvp.client.PopupView;
import com.gwtplatform.mvp.client.PresenterWidget;
import com.sencha.gxt.widget.core.client.box.AlertMessageBox;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.event.EntityModifiedEvent;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

/**
 * Presenter of a popup editor of one entity. The view's save buttons flush the form; with no editor errors the
 * entity is saved through the resource, {@link #postSaveEntity(Object)} runs, an EntityModifiedEvent (CREATED or
 * UPDATED) is fired, and the editor either closes (save and close) or shows the saved entity.
 */
public abstract class AbstractEditorPresenter<T, ID, R extends AbstractCrudResource<T, ID>>
        extends PresenterWidget<AbstractEditorPresenter.MyView<T>> {

    /**
     * The popup view of an editor.
     */
    public interface MyView<T> extends PopupView {
        void edit(T entity);

        T driverFlushEntity();

        boolean driverHasErrors();

        List<EditorError> getDriverErrors();

        void mask(String message);

        void unmask();

        void decorateAddEntryView();

        GMessages getMessages();

        /**
         * The save buttons: the handler gets true for "save and close".
         */
        HandlerRegistration addSaveHandler(SaveHandler handler);
    }

    public interface SaveHandler {
        void onSave(boolean close);
    }

    protected final ResourceDelegate<R> resourceDelegate;
    protected final Class<T> entityClass;
    protected final ImprovedPropertyAccess<T, ID> propertyAccess;

    private Object parentEntity;
    private boolean reloadQuietly;
    private boolean closeAfterSave;

    public AbstractEditorPresenter(EventBus eventBus, MyView<T> view, Class<T> entityClass,
            ResourceDelegate<R> resourceDelegate, ImprovedPropertyAccess<T, ID> properties) {
        super(eventBus, view);
        this.entityClass = entityClass;
        this.resourceDelegate = resourceDelegate;
        this.propertyAccess = properties;
    }

    @Override
    protected void onBind() {
        super.onBind();
        registerHandler(getView().addSaveHandler(close -> {
            T entity = getView().driverFlushEntity();
            if (getView().driverHasErrors()) {
                onEditorErrors(getView().getDriverErrors());
                return;
            }
            closeAfterSave = close;
            saveEntity(entity);
        }));
    }

    /**
     * Shows the entity in the form; a new entity (no id) gets the add decoration, a stored one the edit decoration.
     */
    public void edit(T entity) {
        getView().edit(entity);
        if (propertyAccess.id().getValue(entity) == null) {
            getView().decorateAddEntryView();
            decorateAddEntryView();
        } else {
            decorateEditEntryView(entity);
        }
    }

    /**
     * Loads the entity by id, then edits it.
     */
    public void editWithId(ID id) {
        getView().mask(getView().getMessages().loadingMaskText());
        resourceDelegate.withCallback(new RestCallback<T>() {
            @Override
            public void onSuccess(T result) {
                getView().unmask();
                edit(result);
            }

            @Override
            public void onFailure(Throwable caught) {
                getView().unmask();
            }
        }).get(id);
    }

    /**
     * Shows an entity that is not (yet) stored, without a round trip and without the add/edit decoration.
     */
    public void editPhantom(T entity) {
        getView().edit(entity);
    }

    public void saveEntity(final T entity) {
        final boolean created = propertyAccess.id().getValue(entity) == null;
        final boolean close = closeAfterSave;
        closeAfterSave = false;
        getView().mask(getView().getMessages().savingMaskText());
        resourceDelegate.withCallback(new RestCallback<T>() {
            @Override
            public void onSuccess(T result) {
                getView().unmask();
                postSaveEntity(result);
                EntityModifiedEvent.fireRemote(AbstractEditorPresenter.this,
                        created ? EntityModifiedEvent.Action.CREATED : EntityModifiedEvent.Action.UPDATED, result);
                if (close) {
                    getView().hide();
                } else if (reloadQuietly) {
                    editPhantom(result);
                } else {
                    edit(result);
                }
            }

            @Override
            public void onFailure(Throwable caught) {
                getView().unmask();
            }
        }).save(entity);
    }

    /**
     * Hook after a successful save, with the saved entity.
     */
    public void postSaveEntity(T result) {
    }

    /**
     * Hook when a new entity is shown.
     */
    public void decorateAddEntryView() {
    }

    /**
     * Hook when a stored entity is shown.
     */
    public void decorateEditEntryView(T entity) {
    }

    /**
     * Shows the editor errors of the form.
     */
    protected void onEditorErrors(List<EditorError> errors) {
        StringBuilder text = new StringBuilder();
        for (EditorError error : errors) {
            if (text.length() > 0) {
                text.append("<br>");
            }
            String path = error.getAbsolutePath();
            if (path != null && !path.isEmpty()) {
                text.append(com.google.gwt.safehtml.shared.SafeHtmlUtils.htmlEscape(path)).append(": ");
            }
            text.append(com.google.gwt.safehtml.shared.SafeHtmlUtils.htmlEscape(String.valueOf(error.getMessage())));
        }
        new AlertMessageBox(getView().getMessages().editor_hasErrors(), text.toString()).show();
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

    /**
     * When true, a save that keeps the editor open shows the saved entity as a phantom (no decoration hooks, no
     * subclass edit steps); else it is edited again.
     */
    public void setReloadQuietly(boolean reloadQuietly) {
        this.reloadQuietly = reloadQuietly;
    }
}
