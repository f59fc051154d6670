/*
 * View for the devices page. UiBinder builds a GXT Container from the template, and SLOT_DEVICE is
 * bound to that container so that whatever the presenter sets there appears inside it.
 */
package ru.elrinex.middleware.adm.client.application.place.devices;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class DevicesView
	extends ViewWithUiHandlers<DevicesUiHandlers>
	implements DevicesPresenter.MyView
{
	interface Binder extends UiBinder<Container, DevicesView>
	{
	}
	
	/**
	 * UiBinder fills this by field name during createAndBindUi, so it cannot be private.
	 */
	@UiField Container container;
	
	@Inject
	DevicesView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// Must come after createAndBindUi, so that container is already set when the grid slot is
		// bound to it.
		bindSlot(DevicesPresenter.SLOT_DEVICE, container);
	}
}
