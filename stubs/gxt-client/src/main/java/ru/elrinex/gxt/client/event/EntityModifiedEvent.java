// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.event;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HasHandlers;

/**
 * An entity was created, updated or deleted. The entity may be null (many rows changed); the source is the presenter
 * that fired it. fireRemote is for a change saved on the server, fireLocal for a change made by the client alone
 * (e.g. a command that was only sent); the grids reload on both.
 */
public class EntityModifiedEvent<T> extends GwtEvent<EntityModifiedEvent.EntityModifiedHandler<T>> {

    public enum Action {
        CREATED, UPDATED, DELETED
    }

    public interface EntityModifiedHandler<T> extends EventHandler {
        void onEntityModified(EntityModifiedEvent<T> event);
    }

    private static final Type<EntityModifiedHandler<?>> TYPE = new Type<EntityModifiedHandler<?>>();

    private final Action action;
    private final T entity;
    private final boolean remote;

    public EntityModifiedEvent(Action action, T entity, boolean remote) {
        this.action = action;
        this.entity = entity;
        this.remote = remote;
    }

    public static Type<EntityModifiedHandler<?>> getType() {
        return TYPE;
    }

    public static <T> void fireLocal(HasHandlers source, Action action, T entity) {
        source.fireEvent(new EntityModifiedEvent<T>(action, entity, false));
    }

    public static <T> void fireRemote(HasHandlers source, Action action, T entity) {
        source.fireEvent(new EntityModifiedEvent<T>(action, entity, true));
    }

    public Action getAction() {
        return action;
    }

    public T getEntity() {
        return entity;
    }

    public boolean isRemote() {
        return remote;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Type<EntityModifiedHandler<T>> getAssociatedType() {
        return (Type) TYPE;
    }

    @Override
    protected void dispatch(EntityModifiedHandler<T> handler) {
        handler.onEntityModified(this);
    }
}
