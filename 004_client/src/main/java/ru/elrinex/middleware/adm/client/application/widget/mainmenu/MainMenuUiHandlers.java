package ru.elrinex.middleware.adm.client.application.widget.mainmenu;

import com.gwtplatform.mvp.client.UiHandlers;

public interface MainMenuUiHandlers extends UiHandlers {
    void onLinkSelected(String token);
}
