package ru.elrinex.middleware.adm.client.application.widget.editor.admin;

import com.gwtplatform.mvp.client.UiHandlers;

import ru.elrinex.middleware.model.Admin;

/**
 * Callbacks of the admin editor view.
 */
public interface AdminEditorUiHandlers extends UiHandlers {
    /**
     * Saves the admin together with a new password.
     */
    void saveEntityWithPassword(Admin admin, String password);
}
