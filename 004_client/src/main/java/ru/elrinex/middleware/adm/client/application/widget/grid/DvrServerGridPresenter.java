/*
 * Presents DVR servers in a grid on top of the generic grid presenter, using the DVR server REST
 * resource delegate and property access. Its one change is to how new entries are created: the add
 * action always builds a DvrServerFlussonic instance before passing it on to the editor flow.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.DvrServerGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.dvr_server.DvrServerEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.DvrServerProperties;
import ru.elrinex.middleware.api.admin.resource.DvrServerResource;
import ru.elrinex.middleware.model.dvrserver.DvrServer;
import ru.elrinex.middleware.model.dvrserver.DvrServerFlussonic;

public class DvrServerGridPresenter
    extends AbstractGridPresenter<DvrServer, Integer, DvrServerResource, DvrServerEditorPresenter> {

  static class View extends AbstractGridView<DvrServer, Integer, DvrServerGrid> {
    @Inject
    public View(DvrServerGrid grid) {
      super(grid);
    }
  }

  @Inject
  public DvrServerGridPresenter(EventBus eventBus, View view, ResourceDelegate<DvrServerResource> resourceDelegate,
      DvrServerProperties properties) {
    super(eventBus, view, DvrServer.class, resourceDelegate, properties);
  }

  @Override
  public DvrServerEditorPresenter addEntity() {
    // The inherited entityClassFactory creates the instance. The overload that takes an entity
    // supplies the editor presenter that this method returns.
    return addEntity(entityClassFactory.create(DvrServerFlussonic.class));
  }
}
