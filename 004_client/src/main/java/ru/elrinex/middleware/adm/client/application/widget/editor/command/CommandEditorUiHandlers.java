/*
 * Declares the presenter callbacks the command editor view can reach.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.command;

import com.gwtplatform.mvp.client.UiHandlers;

interface CommandEditorUiHandlers extends UiHandlers {
    
    Object getParentEntity();

}
