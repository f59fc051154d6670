/*
 * Registers with GIN the VNC session history presenter, its view interface, the concrete view and
 * the place proxy.
 */
package ru.elrinex.middleware.adm.client.application.place.vnc_session_history;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

public class VncSessionHistoryModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		bindPresenter(
		    VncSessionHistoryPresenter.class,
		    VncSessionHistoryPresenter.MyView.class,
		    VncSessionHistoryView.class,
		    VncSessionHistoryPresenter.MyProxy.class
		);
	}
}
