/*
 * Registers with GIN the application presenter with its view and proxy, and the main menu as a
 * presenter widget, which has no proxy and is placed by its parent rather than shown as a place.
 */
package ru.elrinex.middleware.adm.client.application;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

import ru.elrinex.middleware.adm.client.application.widget.mainmenu.MainMenuPresenter;
import ru.elrinex.middleware.adm.client.application.widget.mainmenu.MainMenuView;

public class ApplicationModule extends AbstractPresenterModule {

    @Override
    protected void configure() {
        bindPresenter(ApplicationPresenter.class, ApplicationPresenter.MyView.class, ApplicationView.class,
                ApplicationPresenter.MyProxy.class);
        bindPresenterWidget(MainMenuPresenter.class, MainMenuPresenter.MyView.class, MainMenuView.class);
    }
}
