/*
 * What the application view asks its presenter to do: only logout.
 */
package ru.elrinex.middleware.adm.client.application;

import com.gwtplatform.mvp.client.UiHandlers;

public interface ApplicationUiHandlers extends UiHandlers {
    void logout();
}
