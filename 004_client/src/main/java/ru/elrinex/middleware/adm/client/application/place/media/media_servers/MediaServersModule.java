/*
 * Registers the media servers page with GIN, and gives any injection point of
 * MediaServerEditorPresenter the HTTP media server editor presenter.
 */
package ru.elrinex.middleware.adm.client.application.place.media.media_servers;

import com.gwtplatform.mvp.client.gin.AbstractPresenterModule;

import ru.elrinex.middleware.adm.client.application.widget.editor.media.media_server.MediaServerEditorPresenter;
import ru.elrinex.middleware.adm.client.application.widget.editor.media.media_server.http_media_server.HttpMediaServerEditorPresenter;

/**
 * Binds the media servers presenter, view and proxy for injection.
 */
public class MediaServersModule extends AbstractPresenterModule
{
	@Override
	protected void configure()
	{
		// Argument order matters: presenter, view interface, view class, proxy; MediaServersView
		// then fills MyView and a generated proxy serves the "media_servers" place.
		bindPresenter(
		    MediaServersPresenter.class,
		    MediaServersPresenter.MyView.class,
		    MediaServersView.class,
		    MediaServersPresenter.MyProxy.class
		);
		// The grid opens the editor of each server's class; this binding only serves its default.
		bind(MediaServerEditorPresenter.class).to(HttpMediaServerEditorPresenter.class);
	}
}
