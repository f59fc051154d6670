/*
 * Registers the protocols page with the GWTP Gin module, binding its presenter, its view
 * interface, the view class and the proxy together.
 */
package ru.elrinex.middleware.adm.client.application.place.provisioning.protocol;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

public class ProtocolsModule extends AbstractPresenterModule {

	@Override
	protected void configure() {
		bindPresenter(ProtocolsPresenter.class, ProtocolsPresenter.MyView.class, ProtocolsView.class,
				ProtocolsPresenter.MyProxy.class);
	}
}
