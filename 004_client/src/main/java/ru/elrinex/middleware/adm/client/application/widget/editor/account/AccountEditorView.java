/*
 * Form view for creating and editing an Account, built with UiBinder and bound to the Account bean
 * through a SimpleBeanEditorDriver, which matches UiFields to Account properties by name; fields
 * marked Editor.Ignore stay outside that binding. The constructor stores the provided widgets,
 * hides device grid columns outside a fixed set, sets up row editing for the subscription grid,
 * and only then binds the UI and initializes the driver. Device double click, device add and PIN
 * generation are passed to the UiHandlers, while device delete works directly on the grid store.
 * The presenter reads the account id and the PIN back through the MyView methods.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.account;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.container.SimpleContainer;
import com.sencha.gxt.widget.core.client.event.RowDoubleClickEvent;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.IntegerSpinnerField;
import com.sencha.gxt.widget.core.client.form.TextArea;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.form.validator.EmptyValidator;
import com.sencha.gxt.widget.core.client.form.validator.MinNumberValidator;
import com.sencha.gxt.widget.core.client.form.validator.RegExValidator;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ru.elrinex.gxt.client.data.NullSafeValueProvider;
import ru.elrinex.gxt.client.ui.field.DateTimeField;
import ru.elrinex.gxt.client.ui.grid.RowEditingImprovedGrid;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorViewWithUiHandlers;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.AccountTagDualListField;
import ru.elrinex.middleware.adm.client.application.ui.form.ProviderComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.TarifComboBox;
import ru.elrinex.middleware.adm.client.application.ui.grid.AccountSubscriptionGrid;
import ru.elrinex.middleware.adm.client.application.ui.grid.DeviceGrid;
import ru.elrinex.middleware.adm.client.data.properties.AccountProperties;
import ru.elrinex.middleware.adm.client.data.properties.AccountSubscriptionProperties;
import ru.elrinex.middleware.adm.client.data.properties.DeviceProperties;
import ru.elrinex.middleware.adm.client.data.properties.DeviceTypeProperties;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.AccountSubscription;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Tarif;

/**
 * View for account editor. Manages devices, subscriptions and subscriber tags. Bundle with labels and form for
 * editing.
 */
public class AccountEditorView extends AbstractEditorViewWithUiHandlers<Account, Integer, AccountEditorUiHandlers>
		implements AccountEditorPresenter.MyView {

	/**
	 * Lower bound for the device limit, enforced twice in addValidators: by a validator and by the
	 * spinner's own minimum value.
	 */
	private static final Integer MIN_DEVICE_COUNT = 1;

	/**
	 * provided = true makes UiBinder use the instance assigned in the constructor, so these fields
	 * must be set before createAndBindUi runs.
	 */
	@UiField(provided = true)
	ProviderComboBox provider;
	@UiField
	TextField login;
	@UiField
	TextField fullname;
	@UiField
	IntegerSpinnerField deviceCountLimit;
	@UiField
	CheckBox enabled;
	@UiField
	CheckBox m3uAllowed;
	@UiField
	TextField contractInfo;
	@UiField
	TextField mainAddress;
	@UiField
	TextArea accountDesc;
	@UiField(provided = true)
	DeviceGrid devices;
	@UiField(provided = true)
	AccountSubscriptionGrid accountSubscriptions;
	@UiField(provided = true)
	AccountTagDualListField accountTags;
	/**
	 * Kept out of the Account editor, so the PIN is never flushed into the bean; the presenter
	 * reads it through getNewPin.
	 */
	@Editor.Ignore @UiField
	TextField newPin;
	@Editor.Ignore @UiField
	TextButton addDeviceButton;
	@Editor.Ignore @UiField
	TextButton deleteDeviceButton;

	protected AdmMessages messages;
	/**
	 * Used as the tarif cell editor in the subscription grid, and narrowed to the account's
	 * provider in edit.
	 */
	private TarifComboBox tarifComboBox;
	/**
	 * Called twice in initSubscriptionGridEditing to get the start and stop date editors.
	 */
	private Provider<DateTimeField> dateTimeFieldProvider;

	@Editor.Ignore
	@UiField
	SimpleContainer commandContainer;

	@Inject
	AccountEditorView(Binder binder, EventBus eventBus, Driver driver,
					  ProviderComboBox providerComboBox, AdmMessages messages,
					  DeviceGrid deviceGrid, DeviceProperties deviceProperties,
					  DeviceTypeProperties deviceTypeProperties,
					  AccountSubscriptionGrid accountSubscriptionGrid,
					  TarifComboBox tarifComboBox,
					  Provider<DateTimeField> dateTimeFieldProvider,
					  AccountProperties accountProperties,
					  AccountSubscriptionProperties accountSubscriptionProperties,
					  AccountTagDualListField accountTagDualListField) {
		super(eventBus, driver);
		this.devices = deviceGrid;
		this.provider = providerComboBox;
		this.accountSubscriptions = accountSubscriptionGrid;
		this.accountTags = accountTagDualListField;
		this.dateTimeFieldProvider = dateTimeFieldProvider;
		this.tarifComboBox = tarifComboBox;
		this.messages = messages;

		// Value-provider paths of the device columns that stay visible; the device type column is
		// matched by the path of a NullSafeValueProvider built from two properties, so the grid's
		// column must expose that same combined path.
		Set<String> visibleFields = new HashSet<String>(Arrays.asList(
			deviceProperties.uniqueId().getPath(),
			new NullSafeValueProvider(new ValueProvider[]{
				deviceProperties.deviceType(),
				deviceTypeProperties.deviceType()})
				.getPath(),
			deviceProperties.ipaddr().getPath(),
			deviceProperties.firstOnline().getPath(),
			deviceProperties.lastOnline().getPath(),
			deviceProperties.wsConnected().getPath()
		));

		devices.getColumnModel().getColumns().forEach(deviceColumnConfig -> {
			// Unchecked cast; only getValueProvider().getPath() is used, so the String type
			// argument is never checked at runtime.
			ColumnConfig<Device, String> deviceColumnConfigString
				= (ColumnConfig<Device, String>) deviceColumnConfig;
			if (!visibleFields.contains(deviceColumnConfigString
				.getValueProvider().getPath())) {
				deviceColumnConfigString.setHidden(true);
			}
		});

		// The tarif name and account fullname columns are also made non-hideable, so the column
		// menu cannot show them again; the id column stays hideable.
		accountSubscriptions.getIdColumnConfig().setHidden(true);
		accountSubscriptions.getTarifNameColumnConfig()
			.setHidden(true);
		accountSubscriptions.getTarifNameColumnConfig()
			.setHideable(false);
		accountSubscriptions.getAccountFullnameColumnConfig()
			.setHidden(true);
		accountSubscriptions.getAccountFullnameColumnConfig()
			.setHideable(false);
		// Runs after the provided subscription grid field has been assigned.
		initSubscriptionGridEditing();

		// The UI is built after every provided field is set, and the driver is initialized after
		// that, so it finds the bound sub-editors.
		initWidget(binder.createAndBindUi(this));
		driver.initialize(this);

		// Whatever the presenter puts in SLOT_COMMAND is shown inside commandContainer.
		bindSlot(AccountEditorPresenter.SLOT_COMMAND, commandContainer);
	}

	/**
	 * Initialization of subscription grid editing.
	 */
	private void initSubscriptionGridEditing() {
		DateTimeField startAccountSubscriptions = dateTimeFieldProvider.get();
		DateTimeField stopAccountSubscriptions = dateTimeFieldProvider.get();

		// Only the start date and the tarif are required; the stop date may stay blank.
		startAccountSubscriptions.setAllowBlank(false);
		tarifComboBox.setAllowBlank(false);

		RowEditingImprovedGrid<AccountSubscription> accountSubscriptionGridEditing
			= new RowEditingImprovedGrid<AccountSubscription>(accountSubscriptions) {
			@Override
			public boolean validate(AccountSubscription entity) {
				// Returns true only when both the tarif combo and the start date pass; both
				// validate() calls run before the results are combined, so each field shows its
				// own error marker.
				EmptyValidator<Tarif> tarifEmptyValidator = new EmptyValidator();
				EmptyValidator<Date> dateEmptyValidator = new EmptyValidator();
				tarifComboBox.addValidator(tarifEmptyValidator);
				startAccountSubscriptions.addValidator(dateEmptyValidator);
				List<Boolean> results = new ArrayList<>();
				results.add(tarifComboBox.validate());
				results.add(startAccountSubscriptions.validate());
				return results.stream().allMatch(result -> result);
			}

			@Override
			public AccountSubscription createEntity() {
				// Flushes the driver to get the account as currently edited, then links a new
				// subscription to it with today as its start date.
				Account accountEntity = AccountEditorView.this.driverFlushEntity();
				AccountSubscription subscription = new AccountSubscription();
				subscription.setAccount(accountEntity);
				subscription.setStart(new Date());
				return subscription;
			}
		};

		// Links the start date, tarif and stop date columns to their editor fields.
		accountSubscriptionGridEditing.addEditor(
			accountSubscriptions.getStartDateColumnConfig(),
			startAccountSubscriptions);
		accountSubscriptionGridEditing.addEditor(
			accountSubscriptions.getTarifColumnConfig(),
			tarifComboBox);
		accountSubscriptionGridEditing.addEditor(
			accountSubscriptions.getStopDateColumnConfig(),
			stopAccountSubscriptions);
	}

	@Override
	public String getWindowHeading(Account entity) {
		// A null id means the account is not saved yet; otherwise the heading is the subscriber
		// label plus the full name, e.g. fullname "Test" gives "<subscriber>: Test".
		if (entity.getId() == null) {
			return messages.newSubscriber();
		}
		return messages.subscriber() + ": " + entity.getFullname();
	}

	@Override
	protected void onAttach() {
		super.onAttach();
		// The validators and the disabled provider combo are applied each time the view is
		// attached.
		addValidators();

		// Only decorateAddEntryView enables the provider combo again.
		provider.disable();
	}

	@Override
	public void edit(Account entity) {
		super.edit(entity);
		ru.elrinex.middleware.model.Provider accountProvider = entity.getProvider();
		if (accountProvider != null) {
			// With no provider set, the tarif combo keeps whatever filter it already had.
			tarifComboBox.filterForProvider(accountProvider);
		}
	}

	/**
	 * Add field's validators.
	 */
	private void addValidators() {
		deviceCountLimit.addValidator(new MinNumberValidator<>(MIN_DEVICE_COUNT));
		deviceCountLimit.setMinValue(MIN_DEVICE_COUNT);
		deviceCountLimit.setAllowNegative(false);
		// Needs digits only, at least four of them: "1234" and "098765" pass, while "123" and
		// "12a4" fail.
		newPin.addValidator(new RegExValidator("^[0-9]{4,}$", messages.pin_code_validate_failed()));
	}

	@Override
	public void decorateAddEntryView() {
		super.decorateAddEntryView();
		provider.enable();
	}

	@UiHandler("devices")
	void onDeviceEdit(com.sencha.gxt.widget.core.client.event.RowDoubleClickEvent event) {
		// Uses the event's row index as a store index, which assumes the grid rows are in store
		// order.
		Device entity = devices.getStore().get(event.getRowIndex());
		getUiHandlers().onEditDevice(entity);
	}

	@UiHandler("addDeviceButton")
	void onDeviceAdd(com.sencha.gxt.widget.core.client.event.SelectEvent event) {
		getUiHandlers().onAddDevice();
	}

	@UiHandler("deleteDeviceButton")
	void onDeviceDelete(com.sencha.gxt.widget.core.client.event.SelectEvent event) {
		// Removes each selected device from the grid store only; no UiHandlers call is made.
		devices.getSelectionModel().getSelectedItems().forEach(
			device -> devices.getStore().remove(device)
		);
	}

	/**
	 * Generates a new PIN and puts it into the PIN field.
	 *
	 * @param event select button event
	 */
	@UiHandler("generatePin")
	void onGeneratePin(com.sencha.gxt.widget.core.client.event.SelectEvent event) {
		// The PIN comes from the UiHandlers and is validated at once, so the field shows the
		// result of the digit check right away.
		String pin = getUiHandlers().generatePassword();
		newPin.setValue(pin);
		newPin.validate();
	}

	@Override
	public void setDeviceCountPerAccountLimit(String deviceCountPerAccountLimit) {
		// The limit appears only as placeholder text while the field is empty; the field's value
		// does not change.
		deviceCountLimit.setEmptyText(deviceCountPerAccountLimit);
	}

	@Override
	public Integer getAccountId() {
		// Flushes the driver to read the id, which is null for an account not yet saved.
		return this.driverFlushEntity().getId();
	}

	@Override
	public String getNewPin() {
		// Returns the raw text whether or not it passed the PIN validator.
		return this.newPin.getText();
	}

	@Override
	public void clearPinField() {
		this.newPin.clear();
	}

	/**
	 * Saving data mask message.
	 *
	 * @return saving message
	 */
	String getSavingMaskMessage() {
		return messages.savingMaskText();
	}

	/**
	 * Loading data mask message.
	 *
	 * @return loading message
	 */
	String getLoadingMaskMessage() {
		return messages.loadingMaskText();
	}

	interface Binder extends UiBinder<Widget, AccountEditorView> {
	}

	/**
	 * Copies Account properties to and from this view's sub-editors, matched by field name.
	 */
	interface Driver extends SimpleBeanEditorDriver<Account, AccountEditorView> {
	}
}
