/*
 * Refreshes the state of the devices selected in the device grid after the user confirms a warning
 * dialog. The dialog comes from the shared message box factory, and its confirm handler calls the
 * grid presenter's updateSelectedDeviceState. With no selection, no dialog appears.
 */
package ru.elrinex.middleware.adm.client.action.grid;

import com.sencha.gxt.widget.core.client.box.ConfirmMessageBox;

import java.util.List;

import ru.elrinex.gxt.client.action.grid.GridEntityAction;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.util.MessageBoxFactory;
import ru.elrinex.middleware.adm.client.application.widget.editor.device.DeviceEditorPresenter;
import ru.elrinex.middleware.adm.client.application.widget.grid.DeviceGridPresenter;
import ru.elrinex.middleware.api.admin.resource.DeviceResource;
import ru.elrinex.middleware.model.Device;

public class RefreshDeviceStateGridAction extends GridEntityAction<Device,
        Integer, DeviceResource, DeviceEditorPresenter> {

    private final MessageBoxFactory messageBoxFactory;
    /**
     * The same messages object also goes to the superclass. This typed field supplies the warning
     * title and the update-state text.
     */
    private final AdmMessages messages;

    public RefreshDeviceStateGridAction(DeviceGridPresenter gridPresenter,
                                        MessageBoxFactory messageBoxFactory,
                                        AdmMessages messages,
                                        String textName)
    {
        super(gridPresenter, messages, textName);
        this.messages = messages;
        this.messageBoxFactory = messageBoxFactory;
    }


    @Override
    public void execute() {
        List<Device> entries = gridPresenter.getSelected();

        if (!entries.isEmpty()) {
            ConfirmMessageBox confirmMessageBox = messageBoxFactory.confirm(
                    messages.warning(),
                    messages.message_onUpdateState(),
                    handler -> ((DeviceGridPresenter) gridPresenter).updateSelectedDeviceState(),
                    null);
            confirmMessageBox.show();
        }
    }
}
