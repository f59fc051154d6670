/*
 * Sends the credentials typed into the login popup to SecurityManager and reacts to its
 * asynchronous answer. On success the popup is removed from its slot; on failure the error text
 * goes to the view.
 */
package ru.elrinex.middleware.adm.client.application.widget.login;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.mvp.client.HasUiHandlers;
import com.gwtplatform.mvp.client.PopupView;
import com.gwtplatform.mvp.client.PresenterWidget;

import ru.elrinex.middleware.adm.client.security.SecurityManager;

/**
 * The login popup: shown by the application presenter while nobody is logged in, gone after a successful login.
 */
public class LoginPresenter extends PresenterWidget<LoginPresenter.MyView> implements LoginUiHandlers {

    public interface MyView extends PopupView, HasUiHandlers<LoginUiHandlers> {
        void showError(String message);
    }

    private final SecurityManager securityManager;

    @Inject
    LoginPresenter(EventBus eventBus, MyView view, SecurityManager securityManager) {
        super(eventBus, view);
        this.securityManager = securityManager;
        // Without this, the view's submit would have no handler to call.
        getView().setUiHandlers(this);
    }

    @Override
    public void login(String login, String password) {
        securityManager.login(login, password, new SecurityManager.Callback() {
            @Override
            public void onSuccess() {
                // Removing the widget from its parent slot is what closes the popup.
                removeFromParentSlot();
            }

            @Override
            public void onFailure(String errorDetails) {
                // The view also clears the password field when it shows this message.
                getView().showError(errorDetails);
            }
        });
    }
}
