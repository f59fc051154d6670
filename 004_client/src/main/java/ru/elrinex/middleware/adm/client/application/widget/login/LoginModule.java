/*
 * Registers LoginPresenter with LoginView as its view, bound as a singleton, so one login popup is
 * shared.
 */
package ru.elrinex.middleware.adm.client.application.widget.login;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

public class LoginModule extends AbstractPresenterModule {

    @Override
    protected void configure() {
        bindSingletonPresenterWidget(LoginPresenter.class, LoginPresenter.MyView.class, LoginView.class);
    }
}
