/*
 * The logout counterpart of AdminLoginEvent, with no payload. Handlers register under getType, and
 * because getAssociatedType returns that same static TYPE, each fired instance reaches every
 * onAdminLogout handler.
 */
package ru.elrinex.middleware.adm.client.application.event;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

public class AdminLogoutEvent extends GwtEvent<AdminLogoutEvent.AdminLogoutHandler> {

    public interface AdminLogoutHandler extends EventHandler {
        void onAdminLogout(AdminLogoutEvent event);
    }

    private static final Type<AdminLogoutHandler> TYPE = new Type<>();

    public static Type<AdminLogoutHandler> getType() {
        return TYPE;
    }

    @Override
    public Type<AdminLogoutHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(AdminLogoutHandler handler) {
        handler.onAdminLogout(this);
    }
}
