/*
 * View for the device statistics channel page. UiBinder builds a GXT Container from the template,
 * and SLOT_DEVICE_STAT_CHANNEL is bound to that container so that whatever the presenter sets
 * there appears inside it.
 */
package ru.elrinex.middleware.adm.client.application.place.device_stat_channel;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class DeviceStatChannelView
	extends ViewWithUiHandlers<DeviceStatChannelUiHandlers>
	implements DeviceStatChannelPresenter.MyView
{
	interface Binder extends UiBinder<Container, DeviceStatChannelView>
	{
	}
	
	/**
	 * UiBinder fills this by field name during createAndBindUi, so it cannot be private or renamed
	 * apart from the template.
	 */
	@UiField Container container;
	
	@Inject
	DeviceStatChannelView(Binder uiBinder)
	{
		initWidget(uiBinder.createAndBindUi(this));
		// The grid slot is bound after createAndBindUi, once the container exists.
		bindSlot(DeviceStatChannelPresenter.SLOT_DEVICE_STAT_CHANNEL, container);
	}
}
