package ru.elrinex.middleware.adm.client.application.widget.editor.account;

import com.gwtplatform.mvp.client.UiHandlers;

import ru.elrinex.middleware.model.Device;

/**
 * Callbacks of the account editor view.
 */
public interface AccountEditorUiHandlers extends UiHandlers {
    /**
     * Opens the device editor for a device of the account.
     */
    void onEditDevice(Device device);

    /**
     * Opens the device editor for a new device of the account.
     */
    void onAddDevice();

    /**
     * A new random PIN of digits.
     */
    String generatePassword();
}
