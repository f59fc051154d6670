/*
 * Presents device types in a grid by handing the injected view, the device type REST resource
 * delegate and property access to the generic grid presenter, without changing any of its
 * behaviour.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.DeviceTypeGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.device_type.DeviceTypeEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.DeviceTypeProperties;
import ru.elrinex.middleware.api.admin.resource.DeviceTypeResource;
import ru.elrinex.middleware.model.DeviceType;

public class DeviceTypeGridPresenter
    extends AbstractGridPresenter<DeviceType, Integer, DeviceTypeResource, DeviceTypeEditorPresenter> {

  /**
   * Injectable view wrapping the device type grid widget, which Guice supplies when it builds the
   * view.
   */
  static class View extends AbstractGridView<DeviceType, Integer, DeviceTypeGrid> {
    @Inject
    public View(DeviceTypeGrid grid) {
      super(grid);
    }
  }

  @Inject
  public DeviceTypeGridPresenter(EventBus eventBus, DeviceTypeGridPresenter.View view, ResourceDelegate<DeviceTypeResource> resourceDelegate,
      DeviceTypeProperties properties) {
    // Passes the entity class along with the other collaborators. Nothing else is set up here.
    super(eventBus, view, DeviceType.class, resourceDelegate, properties);
  }
}
