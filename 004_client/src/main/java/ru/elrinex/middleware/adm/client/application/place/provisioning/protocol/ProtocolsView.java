/*
 * View for the protocols page: it builds its widgets from a UiBinder template and maps the
 * presenter's grid slot onto the template's container.
 */
package ru.elrinex.middleware.adm.client.application.place.provisioning.protocol;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class ProtocolsView extends ViewWithUiHandlers<ProtocolsUiHandlers>
  implements ProtocolsPresenter.MyView {

  @UiField Container container;

  interface Binder extends UiBinder<Container, ProtocolsView> {}

  @Inject
	ProtocolsView(final Binder uiBinder) {

    initWidget(uiBinder.createAndBindUi(this));
    // This must follow createAndBindUi, because the container field is only filled once the binder
    // has built the UI.
    bindSlot(ProtocolsPresenter.SLOT_PROVISIONING_PROTOCOL, container);
  }
}
