package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.middleware.adm.client.data.properties.ChannelProperties;
import ru.elrinex.middleware.api.admin.resource.ChannelResource;
import ru.elrinex.middleware.model.Channel;

public class ChannelComboBox extends RemoteComboBox<Channel, Integer, ChannelResource> {

  @Inject
  public ChannelComboBox(ChannelProperties properties, ResourceDelegate<ChannelResource> resourceDelegate) {
    super(properties.key(), properties.displayNameDisplayNumberLabel(), resourceDelegate);

    // Typed text filters on the display name; the list is in display number order.
    setFilterField(properties.displayName().getPath());
    setSortField(properties.displayNumber().getPath());
  }
}
