/*
 * Presents the device editor and ties the device form to a nested command grid shown in its own
 * slot. The constructor hides the grid's device unique id column. onBind places the grid in
 * SLOT_COMMAND. Each edit passes the device to the grid as its parent and as its filter. The add
 * and edit decorators switch whether the view's unique id field can be changed.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.device;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.gwtplatform.mvp.client.View;
import com.gwtplatform.mvp.client.presenter.slots.SingleSlot;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.application.widget.grid.CommandGridPresenter;
import ru.elrinex.middleware.adm.client.data.properties.DeviceProperties;
import ru.elrinex.middleware.api.admin.resource.CommandResource;
import ru.elrinex.middleware.api.admin.resource.DeviceResource;
import ru.elrinex.middleware.model.Device;

public class DeviceEditorPresenter extends AbstractEditorPresenter<
                                    Device,
                                    Integer,
                                    DeviceResource> {

  DeviceEditorView view;

  ResourceDelegate<CommandResource> commandResourceDelegate;

  CommandGridPresenter commandGridPresenter;

  /**
   * The view binds this slot to its command container, and onBind fills it with the command grid
   * presenter.
   */
  public static final SingleSlot<CommandGridPresenter> SLOT_COMMAND = new SingleSlot<>();

  @Inject
  public DeviceEditorPresenter(
      EventBus eventBus,
      DeviceEditorView view,
      ResourceDelegate<DeviceResource> resourceDelegate,
      ResourceDelegate<CommandResource> commandResourceDelegate,
      CommandGridPresenter commandPresenter,
      DeviceProperties properties) {

    super(eventBus, view, Device.class, resourceDelegate, properties);
    this.commandResourceDelegate = commandResourceDelegate;
    commandGridPresenter = commandPresenter;


    // Every command in the nested grid belongs to the device being edited, so the grid's unique id
    // column is hidden.
    commandGridPresenter.getCommandGrid().getDeviceUniqueIdColumnConfig().setHidden(true);

    this.view = view;

  }

  @Override
  protected void onBind() {
    super.onBind();
    setInSlot(SLOT_COMMAND, commandGridPresenter);
  }

  @Override
  public void edit(Device entity) {
    // Parent and filter are set after the base edit, so the grid lists only the commands of the
    // device now being edited.
    super.edit(entity);

    commandGridPresenter.setParentEntity(entity);
    commandGridPresenter.filterGridByParentEntity(entity);

  }

  @Override
  public void decorateAddEntryView() {
    // The unique id can be typed only for a new entry; an existing device keeps its id fixed.
    view.enableUniqueId();
  }

  @Override
  public void decorateEditEntryView(Device device) {
    view.disableUniqueId();
  }

  public interface MyView extends View {

    Integer getDeviceId();

  }
}
