/*
 * Shows admins in a grid by wrapping the injected AdminGrid in a nested view and handing the event
 * bus, view, Admin class, REST delegate and property access to AbstractGridPresenter. Nothing is
 * overridden, so every behaviour is the base's.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.AdminGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.admin.AdminEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.AdminProperties;
import ru.elrinex.middleware.api.admin.resource.AdminResource;
import ru.elrinex.middleware.model.Admin;

/**
 * Grid of admins with only the base grid behaviour.
 */
public class AdminGridPresenter
    extends AbstractGridPresenter<Admin, Integer, AdminResource, AdminEditorPresenter> {

  /**
   * Unchanged base grid view, built by Guice around the injected AdminGrid.
   */
  static class View extends AbstractGridView<Admin, Integer, AdminGrid> {
    @Inject
    public View(AdminGrid grid) {
      super(grid);
    }
  }

  /**
   * The Admin class token and AdminProperties type the generic base for this entity.
   */
  @Inject
  public AdminGridPresenter(EventBus eventBus, AdminGridPresenter.View view, ResourceDelegate<AdminResource> resourceDelegate,
      AdminProperties properties) {
    super(eventBus, view, Admin.class, resourceDelegate, properties);
  }
}
