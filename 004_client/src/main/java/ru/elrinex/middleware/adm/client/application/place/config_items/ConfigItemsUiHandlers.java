package ru.elrinex.middleware.adm.client.application.place.config_items;

import com.gwtplatform.mvp.client.UiHandlers;

/**
 * The view's one action: send every shown config item back to the server.
 */
interface ConfigItemsUiHandlers extends UiHandlers {
    void save();
}
