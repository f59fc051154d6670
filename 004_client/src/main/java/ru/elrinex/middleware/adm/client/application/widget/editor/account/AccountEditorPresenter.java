/*
 * Edits a subscriber account on top of the shared editor presenter, adding a PIN-aware save, a
 * device-count placeholder loaded from the server, the account's command grid and the device
 * editor. edit reloads the base form, points the command grid at the account and fetches the
 * placeholder. saveEntity sends the account through saveWithPin when a new PIN is typed, and
 * otherwise through the inherited save. A successful PIN save clears the PIN field and calls edit
 * again with the server's result, so the form, grid and placeholder all show the stored account.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.account;

import com.google.gwt.user.client.Random;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.gwtplatform.mvp.client.HasUiHandlers;
import com.gwtplatform.mvp.client.View;
import com.gwtplatform.mvp.client.presenter.slots.SingleSlot;

import java.util.logging.Level;
import java.util.logging.Logger;

import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.event.EntityModifiedEvent;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorPresenter;
import ru.elrinex.middleware.adm.client.application.widget.editor.device.DeviceEditorPresenter;
import ru.elrinex.middleware.adm.client.application.widget.grid.CommandGridPresenter;
import ru.elrinex.middleware.adm.client.data.properties.AccountProperties;
import ru.elrinex.middleware.api.admin.dto.AccountDto;
import ru.elrinex.middleware.api.admin.resource.AccountResource;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Device;

/**
 * Editor of a subscriber account. It saves a new PIN together with the account, opens the device
 * editor for the account's devices and hosts the account's command grid in SLOT_COMMAND.
 */
public class AccountEditorPresenter extends AbstractEditorPresenter<Account, Integer, AccountResource>
		implements AccountEditorUiHandlers {

	public interface MyView extends View, HasUiHandlers<AccountEditorUiHandlers> {
		void setDeviceCountPerAccountLimit(String deviceCountPerAccountLimit);

		Integer getAccountId();

		String getNewPin();

		void clearPinField();
	}

	public static final SingleSlot<CommandGridPresenter> SLOT_COMMAND = new SingleSlot<>();

	/**
	 * Digits in a generated PIN; the PIN field accepts four or more.
	 */
	private static final int PIN_LENGTH = 4;

	private static final Logger logger = Logger.getLogger(AccountEditorPresenter.class.getName());

	/**
	 * The field is held as AccountEditorView rather than the base view type so the PIN,
	 * placeholder and flush calls are reachable.
	 */
	private AccountEditorView view;
	private CommandGridPresenter commandGridPresenter;
	private DeviceEditorPresenter deviceEditorPresenter;

	@Inject
	public AccountEditorPresenter(EventBus eventBus, AccountEditorView view,
								  ResourceDelegate<AccountResource> resourceDelegate,
								  AccountProperties properties,
								  CommandGridPresenter commandGridPresenter,
								  DeviceEditorPresenter deviceEditorPresenter) {
		super(eventBus, view, Account.class, resourceDelegate, properties);
		this.view = view;
		this.commandGridPresenter = commandGridPresenter;
		this.deviceEditorPresenter = deviceEditorPresenter;
		// The view sends device and PIN-generation requests back to this presenter.
		this.view.setUiHandlers(this);
	}

	@Override
	protected void onBind() {
		super.onBind();
		// The view maps SLOT_COMMAND to its command container.
		setInSlot(SLOT_COMMAND, commandGridPresenter);
	}

	@Override
	public void edit(Account entity) {
		super.edit(entity);
		// The command grid follows the account that is open.
		commandGridPresenter.setParentEntity(entity);
		// Both calls take the same account, so the grid stays tied to whichever account edit
		// received last.
		commandGridPresenter.filterGridByParentEntity(entity);
		// The limit that applies when the account has none of its own is shown as a placeholder;
		// a new account has no provider on the server yet, so it gets none.
		if (entity.getId() != null) {
			resourceDelegate.withCallback(new RestCallback<String>() {
				@Override
				public void onFailure(Throwable caught) {
				}

				@Override
				public void onSuccess(String result) {
					view.setDeviceCountPerAccountLimit(result);
				}
			}).getDefaultDeviceCountPerAccountLimit(entity.getId());
		} else {
			// An empty string clears any placeholder left from an account opened earlier.
			view.setDeviceCountPerAccountLimit("");
		}
	}

	@Override
	public void saveEntity(Account entity) {
		String pin = view.getNewPin();
		// Without a new PIN the account is saved through the inherited path and its PIN stays.
		if (pin != null && !pin.isEmpty()) {
			saveEntityWithPin(entity, pin);
		} else {
			super.saveEntity(entity);
		}
	}

	private void saveEntityWithPin(Account account, String pin) {
		((AbstractEditorPresenter.MyView) getView()).mask(view.getSavingMaskMessage());
		// The action is chosen before the request, since the saved result has an id in either
		// case.
		final EntityModifiedEvent.Action action = account.getId() == null
				? EntityModifiedEvent.Action.CREATED : EntityModifiedEvent.Action.UPDATED;
		// "Save and close" closes the window after this save as after the inherited one.
		final boolean close = closeAfterSave;
		// The flag is read into close and reset before the request is sent, and the callback uses
		// only the copy.
		closeAfterSave = false;
		resourceDelegate.withCallback(new RestCallback<Account>() {
			@Override
			public void onSuccess(Account result) {
				// Cleared so that a later save does not send the same PIN again.
				view.clearPinField();
				// Calling edit with the returned account refreshes the form, the command grid and
				// the placeholder from the server's copy.
				edit(result);
				((AbstractEditorPresenter.MyView) getView()).unmask();
				EntityModifiedEvent.fireRemote(AccountEditorPresenter.this, action, result);
				if (close) {
					getView().hide();
				}
			}

			@Override
			public void onFailure(Throwable caught) {
				// On failure the mask is lifted and the form keeps its values, including the typed
				// PIN, so the save can be retried.
				logger.log(Level.INFO, "Entity modified failure: " + caught.toString());
				((AbstractEditorPresenter.MyView) getView()).unmask();
			}
		}).saveWithPin(new AccountDto(account, pin));
	}

	@Override
	public void onEditDevice(Device device) {
		// The device editor is put into the popup slot before it is given a device to load.
		addToPopupSlot(deviceEditorPresenter);
		deviceEditorPresenter.editWithId(device.getId());
	}

	@Override
	public void onAddDevice() {
		// The new device belongs to the account as it stands in the form, and to its provider.
		Account account = view.driverFlushEntity();
		Device device = new Device();
		device.setAccount(account);
		device.setProvider(account.getProvider());
		addToPopupSlot(deviceEditorPresenter);
		deviceEditorPresenter.edit(device);
	}

	@Override
	public String generatePassword() {
		StringBuilder pin = new StringBuilder();
		for (int i = 0; i < PIN_LENGTH; i++) {
			// Each digit is 0 to 9 and leading zeros are kept, so with 4 digits a PIN such as
			// "0427" is possible and there are 10,000 PINs in all.
			pin.append(Random.nextInt(10));
		}
		return pin.toString();
	}
}
