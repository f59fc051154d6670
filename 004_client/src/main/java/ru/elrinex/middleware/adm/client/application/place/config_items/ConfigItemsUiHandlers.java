package ru.elrinex.middleware.adm.client.application.place.config_items;

import com.gwtplatform.mvp.client.UiHandlers;

/**
 * Declares no callbacks, so the view cannot ask the presenter for anything yet.
 */
interface ConfigItemsUiHandlers extends UiHandlers {
}
