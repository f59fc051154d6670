/*
 * Dialog view for composing a device command and sending it. The GWT editor driver binds only the
 * fields not marked @Ignore. edit() fills every other field by hand according to the concrete
 * Command subclass, and driverFlushEntity() copies those values back into the same subclass. The
 * application-type and channel combo boxes are checked outside the driver, and only while they are
 * visible. Validators are installed on the first attach. The channel list is paged through a REST
 * proxy whose filter depends on whether the parent entity is a Device or an Account.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.command;

import com.google.gwt.core.client.GWT;
import com.google.gwt.editor.client.EditorError;
import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.data.shared.loader.PagingLoadConfig;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.DateField;
import com.sencha.gxt.widget.core.client.form.Field;
import com.sencha.gxt.widget.core.client.form.FieldLabel;
import com.sencha.gxt.widget.core.client.form.IntegerSpinnerField;
import com.sencha.gxt.widget.core.client.form.TextArea;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.form.validator.EmptyValidator;
import com.sencha.gxt.widget.core.client.form.validator.MaxLengthValidator;
import com.sencha.gxt.widget.core.client.form.validator.MaxNumberValidator;
import com.sencha.gxt.widget.core.client.form.validator.MinNumberValidator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.dispatch.rest.RestProxy;
import ru.elrinex.gxt.client.ui.ActionTextButton;
import ru.elrinex.gxt.client.ui.form.validator.TwoDatesCompareValidator;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorViewWithUiHandlers;
import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.ChannelComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.MessageCommandTypeComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.StartApplicationCommandTypeComboBox;
import ru.elrinex.middleware.api.admin.resource.ChannelResource;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.model.command.GetLogsCommand;
import ru.elrinex.middleware.model.command.GetScreenshotCommand;
import ru.elrinex.middleware.model.command.MessageCommand;
import ru.elrinex.middleware.model.command.RefreshChannelListCommand;
import ru.elrinex.middleware.model.command.ReloadCommand;
import ru.elrinex.middleware.model.command.RestartCommand;
import ru.elrinex.middleware.model.command.StartApplicationCommand;
import ru.elrinex.middleware.model.command.SwitchToChannelCommand;
import ru.elrinex.middleware.util.MessageCommandType;

public class CommandEditorView extends AbstractEditorViewWithUiHandlers<Command, Integer, CommandEditorUiHandlers>
		implements CommandEditorPresenter.MyView {

	interface Binder extends UiBinder<Widget, CommandEditorView> {
	}

	interface Driver extends SimpleBeanEditorDriver<Command, CommandEditorView> {
	}

	/**
	 * Минимально допустимая задержка отсчета таймаута в секундах
	 */
	private static final Integer MIN_DELAY_SEC = 0;
	/**
	 * Максимально допустимая задержка отсчета таймаута в секундах
	 */
	private static final Integer MAX_DELAY_SEC = 65535;
	/**
	 * Стандартная задержка отсчета таймаута в секундах
	 */
	private static final Integer DEFAULT_DELAY_SEC = 10;

	@Ignore
	@UiField(provided = true)
	MessageCommandTypeComboBox type;
	@Ignore
	@UiField(provided = true)
	StartApplicationCommandTypeComboBox applicationType;
	@Ignore
	@UiField
	IntegerSpinnerField delay;
	@Ignore
	@UiField(provided = true)
	ChannelComboBox channelComboBox;
	@Ignore
	@UiField
	TextArea text;
	@Ignore
	@UiField
	TextField title;
	@UiField
	DateField postTime;
	@UiField
	DateField ttl;
	/**
	 * Each optional input sits inside one of these labels, so showing or hiding a label controls
	 * which inputs the user sees and which are validated.
	 */
	@UiField
	FieldLabel applicationTypeLabel;
	@UiField
	FieldLabel typeLabel;
	@UiField
	FieldLabel delayLabel;
	@UiField
	FieldLabel channelLabel;
	@UiField
	FieldLabel textLabel;
	@UiField
	FieldLabel titleLabel;
	@UiField
	FieldLabel ttlLabel;

	@UiField
	FieldLabel postTimeLabel;
	@UiField
	FieldLabel instantlyLabel;
	@UiField
	VerticalLayoutContainer layoutContainer;

	@Ignore
	@UiField
	CheckBox instantly;

	@Ignore
	ResourceDelegate<ChannelResource> channelResourceDelegate;
	/**
	 * This button replaces the save buttons removed from the window's button bar in the
	 * constructor.
	 */
	@Ignore
	ActionTextButton sendButton = new ActionTextButton();

	protected AdmMessages messages;
	// поля, проверяемые помимо драйвера редактора (только когда видимы)
	private List<Field> extraValidationComponent = new ArrayList<Field>();
	// валидаторы добавляются только при первом показе окна
	private boolean validatorsAdded = false;

	/**
	 * Fields declared with provided = true are assigned before createAndBindUi, because UiBinder
	 * uses the instances it finds in them. driver.initialize runs after binding, since it needs
	 * the bound sub-editor fields to exist.
	 */
	@Inject
	CommandEditorView(final Binder binder, EventBus eventBus, final Driver driver, AdmMessages messages,
			MessageCommandTypeComboBox messageCommandTypeComboBox,
			StartApplicationCommandTypeComboBox applicationTypeComboBox, ChannelComboBox newChannelComboBox,
			ResourceDelegate<ChannelResource> channelResourceDelegate) {
		super(eventBus, driver);
		type = messageCommandTypeComboBox;
		this.messages = messages;
		applicationType = applicationTypeComboBox;
		this.channelResourceDelegate = channelResourceDelegate;
		channelComboBox = newChannelComboBox;

		initWidget(binder.createAndBindUi(this));
		driver.initialize(this);

		// кнопок по умолчанию в окне редактирования не нужно
		window.getButtonBar().remove(saveAndCloseButton);
		window.getButtonBar().remove(saveButton);
		// добавим кнопку "отправить"
		window.addButton(sendButton);
		// Being in this list lets the base class disable the send button while the window is
		// masked.
		componentsToDisableDuringMask.add(sendButton);

		instantly.setValue(true);
		type.setValue(MessageCommandType.NOTIFY, true);
		sendButton.setText(messages.send());

		extraValidationComponent.add(applicationType);
		extraValidationComponent.add(channelComboBox);
	}

	/**
	 * Builds a paging proxy for the channel combo box. The parent's id goes in as a one-element
	 * list under the key "device" or "account", and the paging offset is widened to Long. Any
	 * other parent type, including null, is only logged, and the method returns null.
	 */
	protected RestProxy<Channel, Integer, ChannelResource> createProxy(final Object parentEntity) {
		RestProxy<Channel, Integer, ChannelResource> proxy = null;
		if (parentEntity instanceof Device) {
			proxy = new RestProxy<Channel, Integer, ChannelResource>(channelResourceDelegate) {
				@Override
				protected void executeRequest(RestCallback<PagingListResponse<Channel>> restCallback,
						PagingLoadConfig loadConfig, List<String> sorters, List<String> filters) {
					channelResourceDelegate.withCallback(restCallback).findAvailableChannels("device",
							Collections.singletonList(((Device) parentEntity).getId()), Long.valueOf(loadConfig.getOffset()), loadConfig.getLimit(), sorters, filters);
				}
			};
		} else if (parentEntity instanceof Account) {
			proxy = new RestProxy<Channel, Integer, ChannelResource>(channelResourceDelegate) {
				@Override
				protected void executeRequest(RestCallback<PagingListResponse<Channel>> restCallback,
						PagingLoadConfig loadConfig, List<String> sorters, List<String> filters) {
					channelResourceDelegate.withCallback(restCallback).findAvailableChannels("account",
							Collections.singletonList(((Account) parentEntity).getId()), Long.valueOf(loadConfig.getOffset()), loadConfig.getLimit(), sorters, filters);
				}
			};
		} else {
			GWT.log("WARN: unsupported parentEntity type: " + (parentEntity != null ? parentEntity.getClass().getName() : null));
		}
		return proxy;
	}

	@Override
	protected void onAttach() {
		// Validators are added only on the first attach, since attaching again would stack
		// duplicate validators on the same fields. The window's current height is then kept as its
		// minimum, and onTypeSelection adds to that minimum.
		super.onAttach();
		if (!validatorsAdded) {
			addValidators();
			validatorsAdded = true;
		}
		window.setMinHeight(window.getOffsetHeight());
	}

	private void addValidators() {
		TwoDatesCompareValidator.attachTo(postTime, ttl);
		delay.addValidator(new MinNumberValidator(MIN_DELAY_SEC));
		delay.addValidator(new MaxNumberValidator(MAX_DELAY_SEC));
		// The spinner limits stop stepping outside 0..65535, and the number validators flag values
		// typed in beyond that range.
		delay.setMinValue(MIN_DELAY_SEC);
		delay.setMaxValue(MAX_DELAY_SEC);
		// This default of 10 seconds is overwritten by edit() whenever a MessageCommand with its
		// own delay is loaded.
		delay.setValue(DEFAULT_DELAY_SEC);
		delay.setAllowNegative(false);
		title.addValidator(new MaxLengthValidator(100));
		text.addValidator(new MaxLengthValidator(512));
		// These empty-value checks run only through driverHasErrors and getDriverErrors, and only
		// while the combo box is visible.
		channelComboBox.addValidator(new EmptyValidator<Channel>());
		applicationType.addValidator(new EmptyValidator<String>());
	}

	@UiHandler("instantly")
	public void onInstantlyChange(ChangeEvent event) {
		// When sending immediately, the scheduling inputs (post time and ttl) are disabled. edit()
		// calls this method with a null event to bring the labels in line with the checkbox.
		if (instantly.getValue()) {
			ttlLabel.disable();
			postTimeLabel.disable();
		} else {
			ttlLabel.enable();
			postTimeLabel.enable();
		}
	}

	@UiHandler("type")
	public void onTypeSelection(SelectionEvent<MessageCommandType> event) {
		// For NOTIFY the delay becomes 10 and the title is hidden. For CONFIRM the delay becomes 0
		// and the title is shown. Other types leave both as they are.
		switch (type.getCurrentValue()) {
		case NOTIFY:
			delay.setValue(DEFAULT_DELAY_SEC);
			titleLabel.hide();
			break;
		case CONFIRM:
			delay.setValue(MIN_DELAY_SEC);
			titleLabel.show();
			break;
		default:
			break;
		}
		// After the title row appears or disappears, the size cache is cleared, the width is fixed
		// at the current value, and the height is set to the minimum recorded in onAttach plus the
		// title's height. A hidden title adds 0.
		window.clearSizeCache();
		window.setWidth(window.getOffsetWidth());
		window.setHeight(window.getMinHeight() + title.getOffsetHeight());
	}

	@Override
	public String getWindowHeading(Command entity) {
		return messages.commandEditor_title(entity.getCommandName());
	}

	@Override
	public void edit(Command entity) {
		super.edit(entity);
		// All optional labels are hidden first, so that only the group for this subclass is shown
		// afterwards.
		hideOptionalLabel();
		if (entity instanceof MessageCommand) {
			typeLabel.show();
			delayLabel.show();
			textLabel.show();

			// The stored type string is mapped back to the enum. If that gives null, the combo
			// keeps its previous selection and onTypeSelection is skipped.
			MessageCommandType commandType = MessageCommandType.of(((MessageCommand) entity).getType());
			if (commandType != null) {
				type.setValue(commandType, true);
				onTypeSelection(null);
			}
			// The stored delay is set after onTypeSelection, so it overrides the 10 or 0 default
			// that method just applied.
			delay.setValue(((MessageCommand) entity).getDelay());
			text.setValue(((MessageCommand) entity).getText());
			title.setValue(((MessageCommand) entity).getTitle());
		} else if (entity instanceof StartApplicationCommand) {
			applicationTypeLabel.show();
			applicationType.setValue(((StartApplicationCommand) entity).getApplication());
		} else if (entity instanceof SwitchToChannelCommand) {
			channelLabel.show();
			// The channel list is reloaded for the handlers' current parent entity before the
			// command's saved channel is selected.
			channelComboBox.reloadData(createProxy(getUiHandlers().getParentEntity()));

			channelComboBox.setValue(((SwitchToChannelCommand) entity).getChannel());
			layoutContainer.setWidth(600);
		}

		// The scheduling controls are shown for every command type. The instantly flag is derived
		// from the entity, for example postTime set and ttl null gives false.
		instantlyLabel.show();
		postTimeLabel.show();
		ttlLabel.show();
		ttl.setValue(entity.getTtl());
		postTime.setValue(entity.getPostTime());
		instantly.setValue(isInstantly(entity), true);
		onInstantlyChange(null);

	}

	private void hideOptionalLabel() {
		typeLabel.hide();
		delayLabel.hide();
		titleLabel.hide();
		textLabel.hide();
		applicationTypeLabel.hide();
		channelLabel.hide();
	}

	private Boolean isInstantly(Command entity) {
		// The result is true only when both postTime and ttl are null.
		return (entity.getPostTime() == null && entity.getTtl() == null);
	}

	@Override
	public boolean driverHasErrors() {
		boolean hasError = false;
		for (final Field component : extraValidationComponent) {
			if (component.isVisible(true)) {
				hasError |= !component.isValid(false);
			}
		}
		hasError |= super.driverHasErrors();
		return hasError;
	}

	@Override
	public List<EditorError> getDriverErrors() {
		final List<EditorError> errors = new ArrayList<EditorError>();
		for (final Field component : extraValidationComponent) {
			if (component.isVisible(true)) {
				errors.addAll(component.getErrors());
			}
		}
		errors.addAll(super.getDriverErrors());
		return errors;
	}

	@Override
	public Command driverFlushEntity() {
		// The base flush writes the driver-bound fields first. Then the ignored fields for the
		// concrete subclass are copied in, and a MessageCommand stores the enum's name string as
		// its type.
		Command command = super.driverFlushEntity();
		if (command instanceof MessageCommand) {
			MessageCommand messageCommand = (MessageCommand) command;
			messageCommand.setType(type.getCurrentValue().getName());
			messageCommand.setTitle(title.getCurrentValue());
			messageCommand.setDelay(delay.getCurrentValue());
			messageCommand.setText(text.getCurrentValue());
			return messageCommand;
		} else if (command instanceof SwitchToChannelCommand) {
			SwitchToChannelCommand switchToChannelCommand = (SwitchToChannelCommand) command;
			Channel selectedChannel = channelComboBox.getCurrentValue();
			// With no channel selected, the command keeps the channel it already had.
			if (selectedChannel != null) {
				switchToChannelCommand.setChannel(selectedChannel);
			}
		} else if (command instanceof StartApplicationCommand) {
			StartApplicationCommand startApplicationCommand = (StartApplicationCommand) command;
			startApplicationCommand.setApplication(applicationType.getCurrentValue());
		}else    if ( command instanceof RefreshChannelListCommand ||
				command instanceof ReloadCommand  ||
				command instanceof GetScreenshotCommand ||
				command instanceof GetLogsCommand ||
				command instanceof RestartCommand) {
			return command;
		} else {
			// Other subclasses are only logged, and the command is still returned.
			GWT.log("Warning: unknown command");
		}
		return command;
	}

	public void setReadOnly(boolean readonly) {
		type.setReadOnly(readonly);
		delay.setReadOnly(readonly);
		title.setReadOnly(readonly);
		text.setReadOnly(readonly);
		// The checkbox is disabled instead of made read-only, because only the other fields are
		// switched through setReadOnly here.
		instantly.setEnabled(!readonly);
		ttl.setReadOnly(readonly);
		postTime.setReadOnly(readonly);
	}

	/**
	 * This is the only way outside code can reach the send button, which the view creates and
	 * places itself.
	 */
	@Ignore
	public ActionTextButton getSendButton() {
		return sendButton;
	}
}
