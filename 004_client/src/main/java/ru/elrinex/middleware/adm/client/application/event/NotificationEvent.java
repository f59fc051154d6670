/*
 * Pairs a title and a message in a Notification and carries one to handlers, which the event bus
 * calls through onNotification. The nested class is static, so a Notification can be built on its
 * own and passed to the constructor, and both its fields are final and set only there.
 */
package ru.elrinex.middleware.adm.client.application.event;

import com.google.gwt.event.shared.EventHandler;
import com.google.gwt.event.shared.GwtEvent;

/**
 * A short message for the admin, shown by the application presenter.
 */
public class NotificationEvent extends GwtEvent<NotificationEvent.NotificationHandler> {

    public interface NotificationHandler extends EventHandler {
        void onNotification(NotificationEvent event);
    }

    public static class Notification {
        private final String title;
        private final String message;

        public Notification(String title, String message) {
            this.title = title;
            this.message = message;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }
    }

    /**
     * Shared by getType and getAssociatedType, so handlers registered under getType receive these
     * events.
     */
    private static final Type<NotificationHandler> TYPE = new Type<>();

    private final Notification notification;

    public NotificationEvent(Notification notification) {
        this.notification = notification;
    }

    public static Type<NotificationHandler> getType() {
        return TYPE;
    }

    public Notification getNotification() {
        return notification;
    }

    @Override
    public Type<NotificationHandler> getAssociatedType() {
        return TYPE;
    }

    @Override
    protected void dispatch(NotificationHandler handler) {
        handler.onNotification(this);
    }
}
