/*
 * Presents providers in a grid by handing the injected view, the provider REST resource delegate
 * and property access to the generic grid presenter. It keeps all of the presenter's default
 * behaviour and adds no menu or creation overrides.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.ProviderGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.provider.ProviderEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.api.admin.resource.ProviderResource;
import ru.elrinex.middleware.model.Provider;

public class ProviderGridPresenter
    extends AbstractGridPresenter<Provider, Integer, ProviderResource, ProviderEditorPresenter> {

  /**
   * Injectable view that wraps the provider grid widget supplied by Guice.
   */
  static class View extends AbstractGridView<Provider, Integer, ProviderGrid> {
    @Inject
    public View(ProviderGrid grid) {
      super(grid);
    }
  }

  @Inject
  public ProviderGridPresenter(EventBus eventBus, View view, ResourceDelegate<ProviderResource> resourceDelegate, ProviderProperties properties) {
    // Provider.class is given along with the collaborators, and the base class does the rest.
    super(eventBus, view, Provider.class, resourceDelegate, properties);
  }

}
