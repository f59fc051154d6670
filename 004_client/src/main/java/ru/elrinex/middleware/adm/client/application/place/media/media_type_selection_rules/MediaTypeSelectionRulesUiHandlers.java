package ru.elrinex.middleware.adm.client.application.place.media.media_type_selection_rules;

import com.gwtplatform.mvp.client.UiHandlers;

/**
 * Declares no actions. It exists so the view and presenter have a handler type to share.
 */
interface MediaTypeSelectionRulesUiHandlers extends UiHandlers
{
}
