/*
 * Edits a DeviceType through a text field for its name and a quick-bind checkbox, bound by
 * UiBinder and a bean editor driver. The window heading shows either the new device type label or
 * the type's name.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.device_type;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.model.DeviceType;

public class DeviceTypeEditorView extends AbstractEditorView<DeviceType, Integer> {

  @UiField
  TextField deviceType;

  @UiField
  CheckBox allowQuickDeviceBind;

  protected AdmMessages messages;

  @Inject
  DeviceTypeEditorView(Binder binder,
                       EventBus eventBus,
                       Driver driver,
                       AdmMessages messages) {
    super(eventBus, driver);

    this.messages = messages;
    // Binding comes before driver initialization so that the driver finds the created fields.
    initWidget(binder.createAndBindUi(this));
    driver.initialize(this);
  }

  @Override
  public String getWindowHeading(DeviceType entity) {
    // An entity without an id is new and gets the new device type heading. Otherwise the label is
    // followed by a colon, a space and the type's name.
    if (entity.getId() == null){
      return messages.newDeviceType();
    }
    return messages.deviceType()+": "+entity.getDeviceType();
  }

  interface Binder extends UiBinder<Widget, DeviceTypeEditorView> {
  }

  interface Driver extends SimpleBeanEditorDriver<DeviceType, DeviceTypeEditorView> {
  }
}
