package ru.elrinex.middleware.adm.client.application.widget.editor.vod.person;

import com.gwtplatform.mvp.client.UiHandlers;

/**
 * Calls the person editor view makes on its presenter.
 */
public interface PersonEditorUiHandlers extends UiHandlers {

    /**
     * Looks the person up by external id and fills the form with the result.
     */
    void getImportData(String externalId);
}
