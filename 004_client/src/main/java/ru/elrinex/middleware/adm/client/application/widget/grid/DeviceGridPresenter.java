/*
 * Shows devices in a grid and extends its context menu with a separator, a refresh-device-state
 * action and a commands submenu. A helper builds the submenu using the action factory and this
 * presenter, and the handler registrations it returns are kept with the presenter's other
 * registrations. updateSelectedDeviceState collects the ids of the selected devices, sends them to
 * the server's updateState call and, on success, fires a remote entity-modified event.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import java.util.List;
import java.util.stream.Collectors;

import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.event.EntityModifiedEvent;
import ru.elrinex.gxt.client.ui.grid.menu.GridContextMenu;
import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.action.AdmEntityActionFactory;
import ru.elrinex.middleware.adm.client.action.grid.RefreshDeviceStateGridAction;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.grid.DeviceGrid;
import ru.elrinex.middleware.adm.client.application.util.GridContentMenuHelper;
import ru.elrinex.middleware.adm.client.application.util.MessageBoxFactory;
import ru.elrinex.middleware.adm.client.application.widget.editor.device.DeviceEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.DeviceProperties;
import ru.elrinex.middleware.api.admin.resource.DeviceResource;
import ru.elrinex.middleware.model.Device;

public class DeviceGridPresenter
        extends AbstractGridPresenter<Device, Integer, DeviceResource, DeviceEditorPresenter> {

    private View view;

    private AdmMessages admMessages;

    /**
     * Passed to the menu helper, which uses it to build the command actions for the submenu.
     */
    private AdmEntityActionFactory<Device, Integer, DeviceResource, DeviceEditorPresenter> admEntityActionFactory;

    private GridContentMenuHelper<Device, Integer, DeviceResource, DeviceEditorPresenter> gridContentMenuHelper;

    private final MessageBoxFactory messageBoxFactory;

    static class View extends AbstractGridView<Device, Integer, DeviceGrid> {

        @Inject
        public View(DeviceGrid grid) {
            super(grid);
        }
    }

    @Inject
    public DeviceGridPresenter(EventBus eventBus,
                               View view,
                               ResourceDelegate<DeviceResource> resourceDelegate,
                               DeviceProperties properties,
                               AdmMessages admMessages,
                               AdmEntityActionFactory<Device, Integer, DeviceResource, DeviceEditorPresenter> admEntityActionFactory,
                               GridContentMenuHelper<Device, Integer, DeviceResource, DeviceEditorPresenter> gridContentMenuHelper,
                               MessageBoxFactory messageBoxFactory) {
        super(eventBus, view, Device.class, resourceDelegate, properties);
        this.view = view;
        this.admMessages = admMessages;
        this.admEntityActionFactory = admEntityActionFactory;
        this.gridContentMenuHelper = gridContentMenuHelper;
        this.messageBoxFactory = messageBoxFactory;
    }

    @Override
    protected void makeContextMenu() {
        super.makeContextMenu();

        // super.makeContextMenu has already built the base menu, so the items below are added
        // after the standard entries.
        GridContextMenu gridContextMenu = view.getGridContextMenu();

        gridContextMenu.addSeparator();

        GridContextMenu commandSubmenu = new GridContextMenu();

        // The submenu's handler registrations go into handlerRegistrations, next to the other
        // handlers this presenter tracks.
        handlerRegistrations.addAll(gridContentMenuHelper.createCommandsSubMenu(
                commandSubmenu, this, admEntityActionFactory));

        gridContextMenu.addMenuItem(new RefreshDeviceStateGridAction(this, messageBoxFactory, admMessages,
                admMessages.gridContextMenu_updateDeviceState()));

        gridContextMenu.addMenuItem(admMessages.contextMenu_commandsSubmenu(), commandSubmenu);
    }

    public void updateSelectedDeviceState() {
        // With nothing selected the id list is empty and no request is sent.
        List<Integer> ids = getSelected().stream().map(Device::getId).collect(Collectors.toList());
        if (!ids.isEmpty()) {
            resourceDelegate.withCallback(new RestCallback<Boolean>() {
                @Override
                public void onFailure(Throwable throwable) {
                }

                @Override
                public void onSuccess(Boolean aBoolean) {
                    // Fires an UPDATED event with null in the entity argument. A failed call fires
                    // no event and shows no message.
                    EntityModifiedEvent.fireRemote(DeviceGridPresenter.this, EntityModifiedEvent.Action.UPDATED, null);
                }
            }).updateState(ids);
        }
    }

}
