/*
 * Saves an Admin from the editor and sends a new pin along when the view offers one. saveEntity
 * asks the view for the pin. A non-empty pin goes through saveEntityWithPassword, which wraps
 * entity and pin in an AdminDto and posts it with saveWithPassword; otherwise the inherited save
 * runs. The view stays masked while the request is out, and the callback unmasks it on either
 * outcome. On success it also loads the returned Admin into the editor and announces the update.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.admin;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.gwtplatform.mvp.client.HasUiHandlers;
import com.gwtplatform.mvp.client.View;

import java.util.logging.Level;
import java.util.logging.Logger;

import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.event.EntityModifiedEvent;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.AdminProperties;
import ru.elrinex.middleware.api.admin.dto.AdminDto;
import ru.elrinex.middleware.api.admin.resource.AdminResource;
import ru.elrinex.middleware.model.Admin;

public class AdminEditorPresenter extends AbstractEditorPresenter<Admin, Integer, AdminResource> implements AdminEditorUiHandlers {

	public interface MyView extends View, HasUiHandlers<AdminEditorUiHandlers> {
		String getNewPin();

		void clearPinField();
	}

	private static final Logger logger = Logger.getLogger(AdminEditorPresenter.class.getName());
	/**
	 * Held as the concrete view, because getMaskMessage is declared on AdminEditorView and not on
	 * MyView.
	 */
	private AdminEditorView view;

	@Inject
	public AdminEditorPresenter(final EventBus eventBus, final AdminEditorView view, final ResourceDelegate<AdminResource> resourceDelegate,
								final AdminProperties properties) {
		super(eventBus, view, Admin.class, resourceDelegate, properties);
		this.view = view;
		// Registers this presenter to receive the view's UI calls.
		this.view.setUiHandlers(this);
	}

	@Override
	public void saveEntity(Admin entity) {
		String pin = view.getNewPin();
		// getNewPin returns null when the two pin fields fail validation, so an unconfirmed pin is
		// left out and only the other fields are saved.
		if (pin != null && !pin.isEmpty()) {
			saveEntityWithPassword(entity, pin);
		} else {
			super.saveEntity(entity);
		}
	}

	@Override
	public void saveEntityWithPassword(Admin admin, String password) {
		((AbstractEditorPresenter.MyView) getView()).mask(view.getMaskMessage());
		AdminDto passwordDto = new AdminDto(admin, password);
		// "Save and close" closes the window after this save as after the inherited one.
		final boolean close = closeAfterSave;
		closeAfterSave = false;
		resourceDelegate.withCallback(new RestCallback<Admin>() {
			@Override
			public void onSuccess(Admin result) {
				logger.log(Level.INFO, "Entity modified success: " + result.toString());
				// Emptying the pin fields keeps a later save from sending the same pin again.
				view.clearPinField();
				((AbstractEditorPresenter.MyView) getView()).edit(result);
				((AbstractEditorPresenter.MyView) getView()).unmask();
				if (close) {
					getView().hide();
				}
				// Fired only on success, and it carries the Admin returned by the server rather
				// than the one passed in.
				EntityModifiedEvent.fireRemote(AdminEditorPresenter.this, EntityModifiedEvent.Action.UPDATED, result);
			}

			@Override
			public void onFailure(Throwable caught) {
				logger.log(Level.INFO, "Entity modified failure: " + caught.toString());
				((AbstractEditorPresenter.MyView) getView()).unmask();
			}
		}).saveWithPassword(passwordDto);
	}
}
