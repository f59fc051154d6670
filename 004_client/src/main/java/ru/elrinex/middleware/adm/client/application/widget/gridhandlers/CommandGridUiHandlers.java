package ru.elrinex.middleware.adm.client.application.widget.gridhandlers;

import com.gwtplatform.mvp.client.UiHandlers;

/**
 * Handler type shared by the command grid view and presenter; the view calls nothing yet.
 */
public interface CommandGridUiHandlers extends UiHandlers {
}
