/*
 * Builds the device form. UiBinder lays out the fields, and a bean editor driver copies Device
 * values in and out of them. The embedded subscription grid gets row editing with a tarif combo
 * box and two date-time fields. Editing a device narrows the account and tarif choices to that
 * device's provider, and picking an account copies its provider into the provider field. Each
 * attach sets date-time formatting on the online dates and disables the fields this form does not
 * let the user change.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.device;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.i18n.shared.DateTimeFormat;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.data.shared.loader.FilterConfigBean;
import com.sencha.gxt.widget.core.client.container.SimpleContainer;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.DateField;
import com.sencha.gxt.widget.core.client.form.DateTimePropertyEditor;
import com.sencha.gxt.widget.core.client.form.TextArea;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.form.validator.EmptyValidator;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.elrinex.gxt.client.ui.field.DateTimeField;
import ru.elrinex.gxt.client.ui.grid.RowEditingImprovedGrid;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.AccountComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.DeviceTagDualListField;
import ru.elrinex.middleware.adm.client.application.ui.form.DeviceTypeComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.DeviceUniqueIdComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.ProviderComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.TarifComboBox;
import ru.elrinex.middleware.adm.client.application.ui.grid.DeviceSubscriptionGrid;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceSubscription;
import ru.elrinex.middleware.model.Tarif;

public class DeviceEditorView extends AbstractEditorView<Device, Integer> implements DeviceEditorPresenter.MyView{

  @UiField(provided = true)
  AccountComboBox account;

  @UiField(provided = true)
  DeviceUniqueIdComboBox uniqueId;

  @UiField(provided = true)
  ProviderComboBox provider;

  @UiField(provided = true)
  DeviceTypeComboBox deviceType;

  @UiField
  TextField ipaddr;

  @UiField
  DateField firstOnline;

  @UiField
  DateField lastOnline;

  @UiField
  TextField lastFwVer;

  @UiField
  TextField operationSystem;

  @UiField
  TextField udpxyAddr;

  @UiField
  TextArea comment;

  @UiField
  CheckBox useNat;

  @UiField(provided = true)
  DeviceSubscriptionGrid deviceSubscriptions;

  @UiField(provided = true)
  DeviceTagDualListField deviceTags;

  /**
   * Hosts whatever the presenter puts in SLOT_COMMAND; Editor.Ignore keeps the driver from
   * treating it as a Device property.
   */
  @Editor.Ignore
  @UiField
  SimpleContainer commandContainer;

  protected AdmMessages messages;

  /**
   * Acts as the tarif cell editor in the subscription grid rather than as a form field; edit
   * narrows its choices by provider.
   */
  private TarifComboBox tarifComboBox;

  private Provider<DateTimeField> dateTimeFieldProvider;

  @Inject
  DeviceEditorView(Binder binder,
                   EventBus eventBus,
                   Driver driver,
                   AccountComboBox accountComboBox,
                   ProviderComboBox providerComboBox,
                   DeviceTypeComboBox deviceTypeComboBox,
                   TarifComboBox tarifComboBox,
                   DeviceSubscriptionGrid deviceSubscriptionGrid,
                   Provider<DateTimeField> dateTimeFieldProvider,
                   DeviceTagDualListField deviceTagDualListField,
                   DeviceUniqueIdComboBox deviceUniqueIdComboBox,
                   AdmMessages messages){
    super(eventBus,driver);
    this.messages = messages;
    this.tarifComboBox = tarifComboBox;
    this.dateTimeFieldProvider = dateTimeFieldProvider;
    // Provided UiFields must be assigned before createAndBindUi, which uses these instances
    // instead of creating its own.
    uniqueId = deviceUniqueIdComboBox;
    account = accountComboBox;
    provider = providerComboBox;
    deviceType = deviceTypeComboBox;
    deviceSubscriptions = deviceSubscriptionGrid;
    deviceTags = deviceTagDualListField;
    // Row editing is set up on the provided grid before binding, and it relies on tarifComboBox
    // and dateTimeFieldProvider, which are assigned just above.
    initSubscriptionGridEditing();
    initWidget(binder.createAndBindUi(this));
    // The driver is initialized only after binding, once the UiField editors it maps to Device
    // properties exist.
    driver.initialize(this);

    bindSlot(DeviceEditorPresenter.SLOT_COMMAND, commandContainer);

    // The tarif name and device unique id columns are hidden and also made not hideable, so the
    // user cannot turn them back on from the column menu.
    deviceSubscriptions.getIdColumnConfig().setHidden(true);
    deviceSubscriptions.getTarifNameColumnConfig().setHidden(true);
    deviceSubscriptions.getTarifNameColumnConfig().setHideable(false);
    deviceSubscriptions.getDeviceUniqueIdColumnConfig().setHidden(true);
    deviceSubscriptions.getDeviceUniqueIdColumnConfig().setHideable(false);

  }

  @Override
  public void edit(Device entity) {
    FilterConfigBean filterConfigBean = new FilterConfigBean();
    filterConfigBean.setField("deviceId");
    filterConfigBean.setComparison("=");
    filterConfigBean.setValue(String.valueOf(entity.getId()));
    // The base edit loads the entity into the form; the provider filters are then applied to the
    // device as given.
    super.edit(entity);

    ru.elrinex.middleware.model.Provider deviceProvider = entity.getProvider();
    // With no provider, the account and tarif choices are left as they were.
    if (deviceProvider != null){
      account.filterForProvider(deviceProvider);
      tarifComboBox.filterForProvider(deviceProvider);
    }

  }

  /**
   * Инициализация редактирования записей таблицы услуг устройства
   */
  private void initSubscriptionGridEditing() {
    // The provider is called once for each date column editor, and only the start date is
    // required.
    DateTimeField startDeviceSubscriptions = dateTimeFieldProvider.get();
    DateTimeField stopDeviceSubscriptions = dateTimeFieldProvider.get();

    startDeviceSubscriptions.setAllowBlank(false);

    tarifComboBox.setAllowBlank(false);

    RowEditingImprovedGrid<DeviceSubscription> deviceSubscriptionGridEditing;
    deviceSubscriptionGridEditing = new RowEditingImprovedGrid<DeviceSubscription>(deviceSubscriptions) {

      // The first two entries are true when EmptyValidator reports no error for the tarif or the
      // start date. The row is valid only when every entry is true.
      @Override
      public boolean validate(DeviceSubscription entity) {

        List<Boolean> results = new ArrayList<>();

        EmptyValidator<Tarif> tarifEmptyValidator = new EmptyValidator<>();
        results.add(!((tarifEmptyValidator.validate(tarifComboBox,entity.getTarif()) != null)
                && !tarifEmptyValidator.validate(tarifComboBox,entity.getTarif()).isEmpty()));

        EmptyValidator<Date> dateEmptyValidator = new EmptyValidator<>();
        results.add(!((dateEmptyValidator.validate(startDeviceSubscriptions,entity.getStart()) != null)
                && !dateEmptyValidator.validate(startDeviceSubscriptions,entity.getStart()).isEmpty()));

        // Besides the tarif and start date checks, the base grid validation must pass too.
        results.add(super.validate(entity));
        return results.stream().allMatch(t -> t);
      }

      @Override
      public DeviceSubscription createEntity() {
        // A new row is tied to the device as it currently stands in the form, flushed from the
        // driver. It starts at the current time, which also passes the start date check.
        Device deviceEntity = driverFlushEntity();
        DeviceSubscription subscription = new DeviceSubscription();
        subscription.setDevice(deviceEntity);
        subscription.setStart(new Date());

        return subscription;
      }
    };
    // Cell editors are registered here for the start, tarif and stop columns only.
    deviceSubscriptionGridEditing.addEditor(deviceSubscriptions.getStartDateColumnConfig(), startDeviceSubscriptions);
    deviceSubscriptionGridEditing.addEditor(deviceSubscriptions.getTarifColumnConfig(),tarifComboBox);
    deviceSubscriptionGridEditing.addEditor(deviceSubscriptions.getStopDateColumnConfig(),stopDeviceSubscriptions);

  }

  @Override
  public String getWindowHeading(Device entity) {
    // A device with no id has not been saved yet and gets the new device heading. Otherwise the
    // heading is the device label, a colon and a space, then the unique id.
    if (entity.getId() == null){
      return messages.newDevice();
    }
    return messages.device()+ ": " + entity.getUniqueId();
  }

  @Override
  protected void onAttach() {
    super.onAttach();
    // The property editors are set again on each attach, so both online dates show with the
    // date-time pattern taken from the messages.
    firstOnline.setPropertyEditor(new DateTimePropertyEditor(DateTimeFormat.getFormat(messages.dateTime_dateTimeFormat())));
    lastOnline.setPropertyEditor(new DateTimePropertyEditor(DateTimeFormat.getFormat(messages.dateTime_dateTimeFormat())));
    // The listed fields are disabled on every attach; account, unique id, comment, tags and
    // subscriptions keep whatever state they have elsewhere.
    disabledAllField();
  }

  @UiHandler("account")
  void onAccountSelect(SelectionEvent<Account> event){
    // The provider field is disabled, so it changes only by following the chosen account.
    provider.setValue(event.getSelectedItem().getProvider());
  }

  private void disabledAllField(){
    provider.disable();
    deviceType.disable();
    ipaddr.disable();
    firstOnline.disable();
    lastOnline.disable();
    lastFwVer.disable();
    operationSystem.disable();
    udpxyAddr.disable();
    useNat.disable();
  }

  @Override
  public Integer getDeviceId() {
    // Flushing copies the current field values into the Device before its id is read.
    return driverFlushEntity().getId();
  }

  /**
   * The presenter calls this for new entries, and it calls disableUniqueId for existing ones.
   */
  void enableUniqueId(){
    uniqueId.enable();
  }

  void disableUniqueId(){
    uniqueId.disable();
  }

  interface Binder extends UiBinder<Widget, DeviceEditorView> {
  }

  interface Driver extends SimpleBeanEditorDriver<Device, DeviceEditorView> {
  }

}
