/*
 * View for the device types page. UiBinder builds a GXT Container from the template, and
 * SLOT_DEVICE_TYPE is bound to that container so that whatever the presenter sets there appears
 * inside it.
 */
package ru.elrinex.middleware.adm.client.application.place.device_types;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class DeviceTypesView
	extends ViewWithUiHandlers<DeviceTypesUiHandlers>
	implements DeviceTypesPresenter.MyView
{
	interface Binder extends UiBinder<Container, DeviceTypesView>
	{
	}
	
	/**
	 * UiBinder fills this by field name during createAndBindUi, so it cannot be private or renamed
	 * apart from the template.
	 */
	@UiField Container container;
	
	@Inject
	DeviceTypesView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// Must come after createAndBindUi, so that container is already set when the grid slot is
		// bound to it.
		bindSlot(DeviceTypesPresenter.SLOT_DEVICE_TYPE, container);
	}
}
