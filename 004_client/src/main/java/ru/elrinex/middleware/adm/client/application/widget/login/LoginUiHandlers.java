/*
 * Carries the typed login and password from LoginView to LoginPresenter.
 */
package ru.elrinex.middleware.adm.client.application.widget.login;

import com.gwtplatform.mvp.client.UiHandlers;

public interface LoginUiHandlers extends UiHandlers {
    void login(String login, String password);
}
