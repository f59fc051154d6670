/*
 * Remote combo box of EPG sources, keyed by EpgSourceProperties' key and displayed through
 * nameLabel. Loading and paging come from RemoteComboBox through the injected resource delegate.
 * The filter and sort path comes from epgSourceName, a different accessor from the one behind the
 * displayed label.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.EpgSourceProperties;
import ru.elrinex.middleware.api.admin.resource.EpgSourceResource;
import ru.elrinex.middleware.model.EpgSource;

public class EpgSourceComboBox
  extends RemoteComboBox<EpgSource, Integer, EpgSourceResource> {

  @Inject
  public EpgSourceComboBox(
      EpgSourceProperties properties,
      ResourceDelegate<EpgSourceResource> resourceDelegate) {

    super(properties.key(), properties.nameLabel(), resourceDelegate);

    // Typed text filters on the source name, and results are sorted by it.
    setFilterField(properties.epgSourceName().getPath());
    setSortField(properties.epgSourceName().getPath());
  }
}
