package ru.elrinex.middleware.adm.client.application.place.cas_configs;

import com.gwtplatform.mvp.client.UiHandlers;

/**
 * Declares no actions. It exists so the view and presenter have a handler type to share.
 */
interface CasConfigUiHandlers extends UiHandlers
{
}
