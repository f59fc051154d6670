/*
 * View for the device tags page. UiBinder builds a GXT Container from the template, and
 * SLOT_DEVICE_TAG is bound to that container so that whatever the presenter sets there appears
 * inside it.
 */
package ru.elrinex.middleware.adm.client.application.place.device_tag;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class DeviceTagsView
	extends ViewWithUiHandlers<DeviceTagsUiHandlers>
	implements DeviceTagsPresenter.MyView
{
	interface Binder extends UiBinder<Container, DeviceTagsView>
	{
	}
	
	/**
	 * UiBinder fills this by field name during createAndBindUi, so it cannot be private.
	 */
	@UiField Container container;
	
	@Inject
	DeviceTagsView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// The grid slot is bound after createAndBindUi, once the container exists.
		bindSlot(DeviceTagsPresenter.SLOT_DEVICE_TAG, container);
	}
}
