/*
 * Keeps the admin's login state in memory and changes it only from server answers. login and
 * restoreSession share LoginCallback, which marks the admin logged in, stores the name and fires
 * the login event before calling the caller back; logout clears the state and fires the logout
 * event only after the server confirms. Callers hear of every outcome through the small Callback
 * interface, with the error text on failure.
 */
package ru.elrinex.middleware.adm.client.security;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.middleware.adm.client.application.event.AdminLoginEvent;
import ru.elrinex.middleware.adm.client.application.event.AdminLogoutEvent;
import ru.elrinex.middleware.api.admin.resource.SystemResource;
import ru.elrinex.middleware.api.admin.type.LoginRequest;
import ru.elrinex.middleware.api.admin.type.LoginResponse;

/**
 * The admin's session on the server (/admin/rest/system). A change of the login state is told to the application by
 * AdminLoginEvent / AdminLogoutEvent.
 */
@Singleton
public class SecurityManager {

    public interface Callback {
        void onSuccess();

        void onFailure(String errorDetails);
    }

    private final EventBus eventBus;
    private final ResourceDelegate<SystemResource> systemResource;
    /**
     * Both start false and null and change only inside this class: set by a successful
     * LoginCallback, cleared by setLoggedOut.
     */
    private boolean loggedIn;
    private String adminName;

    @Inject
    SecurityManager(EventBus eventBus, ResourceDelegate<SystemResource> systemResource) {
        this.eventBus = eventBus;
        this.systemResource = systemResource;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    public String getAdminName() {
        return adminName;
    }

    public void login(String login, String password, Callback callback) {
        systemResource.withCallback(new LoginCallback(callback)).login(new LoginRequest(login, password));
    }

    /**
     * Takes up a session the server still holds (e.g. after a page reload).
     */
    public void restoreSession(Callback callback) {
        systemResource.withCallback(new LoginCallback(callback)).restoreSession();
    }

    public void logout(Callback callback) {
        // A failed logout call leaves loggedIn and adminName as they were and fires no event.
        systemResource.withCallback(new AsyncCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                setLoggedOut();
                callback.onSuccess();
            }

            @Override
            public void onFailure(Throwable caught) {
                // getMessage can be null, so errorDetails may be null too.
                callback.onFailure(caught.getMessage());
            }
        }).logout();
    }

    /**
     * State is cleared before the event fires, so handlers that read isLoggedIn already see false.
     */
    private void setLoggedOut() {
        loggedIn = false;
        adminName = null;
        eventBus.fireEvent(new AdminLogoutEvent());
    }

    private class LoginCallback implements AsyncCallback<LoginResponse> {
        private final Callback callback;

        LoginCallback(Callback callback) {
            this.callback = callback;
        }

        @Override
        public void onSuccess(LoginResponse response) {
            // A refusal (isSuccess false) leaves the state untouched; the server's message goes to
            // the caller.
            if (response.isSuccess()) {
                loggedIn = true;
                adminName = response.getAdminName();
                // Fired before the caller's onSuccess, so listeners see the new admin first;
                // AdmBootstrapper therefore reveals its place only after this event.
                eventBus.fireEvent(new AdminLoginEvent());
                callback.onSuccess();
            } else {
                callback.onFailure(response.getMessage());
            }
        }

        @Override
        public void onFailure(Throwable caught) {
            callback.onFailure(caught.getMessage());
        }
    }
}
