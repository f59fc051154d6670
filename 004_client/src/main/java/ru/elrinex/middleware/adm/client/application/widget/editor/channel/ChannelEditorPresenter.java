/*
 * Presenter for the channel editor, built on the generic editor presenter and acting as the view's
 * UI handler. On edit it keeps the channel and, for a saved channel that has a DVR server, loads
 * the default time-shift depth into the view. On save it copies the logo from the view into the
 * entity, and after the save it fires ChannelDisplayNumberChangeEvent when the display number
 * differs from the one loaded in edit. It also starts EPG source imports and fetches the next free
 * channel number for the view.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.channel;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.gwtplatform.mvp.client.HasUiHandlers;
import com.gwtplatform.mvp.client.View;

import java.util.logging.Logger;

import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.application.event.ChannelDisplayNumberChangeEvent;
import ru.elrinex.middleware.adm.client.data.properties.ChannelProperties;
import ru.elrinex.middleware.adm.client.rest.RestParams;
import ru.elrinex.middleware.api.admin.resource.ChannelResource;
import ru.elrinex.middleware.api.admin.resource.EpgSourceResource;
import ru.elrinex.middleware.api.admin.resource.ImageResource;
import ru.elrinex.middleware.model.Channel;

public class ChannelEditorPresenter extends
	AbstractEditorPresenter<Channel, Integer, ChannelResource>
	implements ChannelEditorUiHandlers {

	private ChannelEditorView view;

	private static final Logger logger = Logger.getLogger(ChannelEditorPresenter.class.getName());

	private ResourceDelegate<EpgSourceResource> epgSourceDelegate;

	/**
	 * The channel passed to the last edit call; postSaveEntity compares the saved result against
	 * it, so edit must run before any save.
	 */
	private Channel entity;

	@Inject
	public ChannelEditorPresenter(EventBus eventBus,
								  ChannelEditorView view,
								  ResourceDelegate<ChannelResource> resourceDelegate,
								  ResourceDelegate<ImageResource> imageResourceDelegate,
								  ResourceDelegate<EpgSourceResource> epgSourceDelegate,
								  ChannelProperties properties,
								  RestParams restParams) {
		super(eventBus, view, Channel.class, resourceDelegate, properties);
		this.view = view;
		// Routes the view's callbacks to this presenter.
		this.view.setUiHandlers(this);

		this.epgSourceDelegate = epgSourceDelegate;

		this.view.setImageResourceDelegate(imageResourceDelegate);
		this.view.setServerHost(restParams.getPath());
	}

	@Override
	public void edit(Channel entity) {
		super.edit(entity);
		this.entity = entity;
		loadDefaultTimeShiftDepth(entity);
	}

	@Override
	public void loadDefaultTimeShiftDepth(Channel entity) {
		Integer entityId = entity.getId();
		// Skipped for an unsaved channel or one without a DVR server, and the view's depth field
		// is then left unchanged.
		if (entityId != null && entity.getDvrServer() != null) {
			resourceDelegate.withCallback(new RestCallback<String>() {
				@Override
				public void onSuccess(String result) {
					view.setDefaultTimeShiftDepth(result);
				}

				@Override
				public void onFailure(Throwable caught) {

				}
			}).getDefaultTimeShiftDepth(entityId);
		}
	}

	@Override
	public void saveEntity(Channel entity) {
		// Copies the view's current logo into the entity before the base save sends it.
		entity.setLogo(view.getLogo());
		super.saveEntity(entity);
	}

	@Override
	public void postSaveEntity(Channel result) {
		super.postSaveEntity(result);
		// The comparison uses the number from edit time, so the event fires only on a real change.
		if (isDisplayNumberChanged(result)) {
			fireEvent(new ChannelDisplayNumberChangeEvent(result));
		}
	}

	private boolean isDisplayNumberChanged(Channel channel) {
		// For example, a channel loaded with display number 5 and saved as 7 gives true, while one
		// saved as 5 gives false.
		return !entity.getDisplayNumber().equals(channel.getDisplayNumber());
	}

	@Override
	public void startEpgSourceImport(Integer epgSourceId) {
		// Sent with no callback, so the caller gets no result and no error; the second argument is
		// passed as false.
		epgSourceDelegate.withoutCallback().startImport(epgSourceId, false);
	}

	@Override
	public void getNextChannelNumber() {
		// The server's next channel number is written into the view's channel number field.
		resourceDelegate.withCallback(new RestCallback<Integer>() {
			@Override
			public void onSuccess(Integer result) {
				view.setChannelNumber(result);
			}

			@Override
			public void onFailure(Throwable caught) {

			}
		}).getNextChannelNumber();
	}

	public interface MyView extends View, HasUiHandlers<ChannelEditorUiHandlers> {
		void setDefaultTimeShiftDepth(String defaultTimeShiftDepth);

		void setChannelNumber(Integer channelNumber);
	}
}
