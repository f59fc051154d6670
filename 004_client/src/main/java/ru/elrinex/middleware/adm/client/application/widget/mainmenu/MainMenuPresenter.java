/*
 * Turns a menu link choice into navigation. The view reports the chosen item's name token, and the
 * presenter reveals the matching place.
 */
package ru.elrinex.middleware.adm.client.application.widget.mainmenu;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.mvp.client.HasUiHandlers;
import com.gwtplatform.mvp.client.PresenterWidget;
import com.gwtplatform.mvp.client.View;
import com.gwtplatform.mvp.client.proxy.PlaceManager;
import com.gwtplatform.mvp.shared.proxy.PlaceRequest;

/**
 * The main menu tree (MainMenuStore); a link opens the place of its token.
 */
public class MainMenuPresenter extends PresenterWidget<MainMenuPresenter.MyView> implements MainMenuUiHandlers {

    public interface MyView extends View, HasUiHandlers<MainMenuUiHandlers> {
    }

    private final PlaceManager placeManager;

    @Inject
    MainMenuPresenter(EventBus eventBus, MyView view, PlaceManager placeManager) {
        super(eventBus, view);
        this.placeManager = placeManager;
        // Registers itself so the view's selection handler has a target.
        getView().setUiHandlers(this);
    }

    @Override
    public void onLinkSelected(String token) {
        // The place request carries the token alone, with no parameters.
        placeManager.revealPlace(new PlaceRequest.Builder().nameToken(token).build());
    }
}
