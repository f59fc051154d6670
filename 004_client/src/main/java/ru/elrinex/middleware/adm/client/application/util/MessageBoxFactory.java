/*
 * Builds GXT alert and confirm dialogs, with titles taken from AdmMessages and optional button
 * handlers. The notification and warning variants only pick a localized title and delegate to
 * alert, which attaches a handler to the OK button. Confirm attaches separate handlers to YES and
 * NO. Every method returns the box without showing it, so the caller decides when to display it.
 */
package ru.elrinex.middleware.adm.client.application.util;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.Dialog;
import com.sencha.gxt.widget.core.client.box.AlertMessageBox;
import com.sencha.gxt.widget.core.client.box.ConfirmMessageBox;
import com.sencha.gxt.widget.core.client.event.SelectEvent;

import ru.elrinex.middleware.adm.client.application.AdmMessages;

public class MessageBoxFactory {

    private AdmMessages messages;

    @Inject
    public MessageBoxFactory(AdmMessages messages) {
        this.messages = messages;
    }

    public AlertMessageBox notification(String text) {
        // Passing null means the OK button gets no extra listener, because alert skips a null
        // handler.
        return notification(text, null);
    }

    public AlertMessageBox notification(String text, SelectEvent.SelectHandler okHandler) {
        return alert(messages.notification(), text, okHandler);
    }

    public AlertMessageBox warning(String text) {
        return warning(text, null);
    }

    public AlertMessageBox warning(String text, SelectEvent.SelectHandler okHandler) {
        return alert(messages.warning(), text, okHandler);
    }

    public AlertMessageBox alert(String title, String message, SelectEvent.SelectHandler okHandler) {
        AlertMessageBox dlg = new AlertMessageBox(title, message);
        if (okHandler != null) {
            dlg.getButton(Dialog.PredefinedButton.OK).addSelectHandler(okHandler);
        }
        return dlg;
    }

    /**
     * Either handler may be null, which leaves that button with no added listener; the YES and NO
     * handlers are attached independently of each other.
     */
    public ConfirmMessageBox confirm(String title, String message, SelectEvent.SelectHandler yesHandler,
                                     SelectEvent.SelectHandler noHandler) {
        ConfirmMessageBox dlg = new ConfirmMessageBox(title, message);
        if (yesHandler != null) {
            dlg.getButton(Dialog.PredefinedButton.YES).addSelectHandler(yesHandler);
        }
        if (noHandler != null) {
            dlg.getButton(Dialog.PredefinedButton.NO).addSelectHandler(noHandler);
        }
        return dlg;
    }
}
