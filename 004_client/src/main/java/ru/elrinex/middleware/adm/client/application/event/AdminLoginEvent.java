/*
 * Carries nothing but the fact that an admin logged in. One static TYPE serves both getType, used
 * to register handlers, and getAssociatedType, used when the event is fired, so handlers added
 * under getType receive every instance.
 */
package ru.elrinex.middleware.adm.client.application.event;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

public class AdminLoginEvent extends GwtEvent<AdminLoginEvent.AdminLoginHandler> {

    public interface AdminLoginHandler extends EventHandler {
        void onAdminLogin(AdminLoginEvent event);
    }

    private static final Type<AdminLoginHandler> TYPE = new Type<>();

    public static Type<AdminLoginHandler> getType() {
        return TYPE;
    }

    @Override
    public Type<AdminLoginHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(AdminLoginHandler handler) {
        handler.onAdminLogin(this);
    }
}
