/*
 * The constructor used decides the rightHolder flag: a Provider gives false and a RightHolder
 * gives true. In both cases the entity's id is read once, at construction. TYPE is public and has
 * no getter, so handlers register under ReportDateRefreshEvent.TYPE directly.
 */
package ru.elrinex.middleware.adm.client.application.event;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.RightHolder;

/**
 * Asks the report date grid to load the report dates of one provider or one rights holder. Carries
 * only the id and which of the two it belongs to.
 */
public class ReportDateRefreshEvent extends GwtEvent<ReportDateRefreshEvent.Handler> {

    public interface Handler extends EventHandler {
        void onRefresh(ReportDateRefreshEvent event);
    }

    public static final Type<Handler> TYPE = new Type<>();

    private final int entityId;
    private final boolean rightHolder;

    public ReportDateRefreshEvent(Provider provider) {
        this.entityId = provider.getId();
        this.rightHolder = false;
    }

    public ReportDateRefreshEvent(RightHolder rightHolder) {
        this.entityId = rightHolder.getId();
        this.rightHolder = true;
    }

    @Override
    public Type<Handler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(Handler handler) {
        handler.onRefresh(this);
    }

    public int getEntityId() {
        return entityId;
    }

    public boolean isRightHolder() {
        return rightHolder;
    }
}
