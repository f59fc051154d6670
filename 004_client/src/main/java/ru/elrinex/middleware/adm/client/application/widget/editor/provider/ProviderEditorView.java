/*
 * Defines the provider editor form. It combines plain fields with injected combo boxes and
 * embedded grids for domains, networks, free channels, report dates and keys. The constructor
 * assigns every provided widget, hides the id and provider-name columns of three grids, then binds
 * the UI and the editor driver. Loading a provider also filters the free-channel tariff combo, and
 * for a saved provider it fires refresh events on the event bus. The minimum-count validator is
 * added when the view is attached.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.provider;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.IntegerSpinnerField;
import com.sencha.gxt.widget.core.client.form.TextArea;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.form.validator.MinNumberValidator;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.event.ProviderChangedEvent;
import ru.elrinex.middleware.adm.client.application.event.ReportDateRefreshEvent;
import ru.elrinex.middleware.adm.client.application.ui.form.CasConfigComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.DeviceTypeComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.TarifComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.media.MediaTypeComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.provisioning.ProvisioningSchemeComboBox;
import ru.elrinex.middleware.adm.client.application.ui.grid.ProviderDomainGrid;
import ru.elrinex.middleware.adm.client.application.ui.grid.ProviderFreeChannelGrid;
import ru.elrinex.middleware.adm.client.application.ui.grid.ProviderNetworkGrid;
import ru.elrinex.middleware.adm.client.application.ui.grid.provider_key.ProviderKeyWidget;
import ru.elrinex.middleware.adm.client.application.ui.grid.report.ReportDateGrid;
import ru.elrinex.middleware.model.Provider;

public class ProviderEditorView extends AbstractEditorView<Provider, Integer> {

    /**
     * Lower bound of 1, used both as the validator's minimum and as the spinner's minimum value.
     */
    private Integer MIN_DEVICE_COUNT_PER_ACCOUNT = 1;

    interface Driver extends SimpleBeanEditorDriver<Provider, ProviderEditorView> {
    }

    interface Binder extends UiBinder<Widget, ProviderEditorView> {
    }

    /**
     * Kept so edit can fire the report-refresh and provider-changed events.
     */
    private final EventBus eventBus;

    @UiField
    TextField providerName;

    @UiField
    TextArea providerComment;

    @UiField
    CheckBox allowQuickDeviceBind;

    @UiField
    CheckBox allowDeviceSubscription;

    @UiField
    IntegerSpinnerField deviceCountPerAccountLimit;

    @UiField
    TextField authkey;

    @UiField(provided = true)
    TarifComboBox freeChannelsTarif;

    @UiField(provided = true)
    ProviderDomainGrid providerDomains;

    @UiField(provided = true)
    ProviderNetworkGrid providerNetworks;

    @UiField
    CheckBox enabled;

    @UiField
    CheckBox flussonicAuthEnabled;

    @UiField
    CheckBox providerChangeAllowed;

    @UiField
    CheckBox enableStrictSecurity;

    @UiField(provided = true)
    ProviderFreeChannelGrid providerFreeChannelsItems;

    @UiField(provided = true)
    CasConfigComboBox defaultCasConfig;

    @UiField(provided = true)
    MediaTypeComboBox defaultMediaType;

    @UiField(provided = true)
    MediaTypeComboBox defaultDvrMediaType;

    @UiField(provided = true)
    ProvisioningSchemeComboBox provisioningScheme;

    @UiField(provided = true)
    ReportDateGrid reportGrid;

    @UiField(provided = true)
    ProviderKeyWidget providerKeyWidget;

    protected AdmMessages messages;

    @Inject
    public ProviderEditorView(Driver driver,
                              EventBus eventBus,
                              Binder binder,
                              com.google.inject.Provider<TarifComboBox> tarifComboBoxProvider,
                              DeviceTypeComboBox deviceTypeComboBox,
                              AdmMessages messages,
                              ProviderDomainGrid providerDomainGrid,
                              ProviderNetworkGrid providerNetworkGrid,
                              ProviderFreeChannelGrid providerFreeChannelGrid,
                              CasConfigComboBox casConfigComboBox,
                              ProvisioningSchemeComboBox provisioningSchemeComboBox,
                              MediaTypeComboBox mediaTypeComboBox,
                              MediaTypeComboBox dvrMediaTypeComboBox,
                              ReportDateGrid reportGrid,
                              ProviderKeyWidget providerKeyWidget) {
        super(eventBus, driver);
        // This field gets its own instance from the provider. The free-channel grid editor below
        // is given the result of a separate get() call.
        this.freeChannelsTarif = tarifComboBoxProvider.get();
        this.providerDomains = providerDomainGrid;
        this.providerNetworks = providerNetworkGrid;
        this.provisioningScheme = provisioningSchemeComboBox;
        this.defaultCasConfig = casConfigComboBox;
        this.defaultMediaType = mediaTypeComboBox;
        this.defaultDvrMediaType = dvrMediaTypeComboBox;

        this.providerFreeChannelsItems = providerFreeChannelGrid;
        // Sets up in-grid editing for free channels, passing this view plus device-type and tariff
        // combo editors.
        providerFreeChannelsItems.setGridEditable(this, deviceTypeComboBox, tarifComboBoxProvider.get());
        this.messages = messages;

        this.reportGrid = reportGrid;
        this.providerKeyWidget = providerKeyWidget;
        this.eventBus = eventBus;

        // The column configs are changed before the UI is bound, so the grids are created with
        // these columns already hidden.
        providerDomains.getIdColumnConfig().setHidden(true);
        providerDomains.getProviderNameColumnConfig().setHidden(true);

        providerNetworks.getIdColumnConfig().setHidden(true);
        providerNetworks.getProviderNameColumnConfig().setHidden(true);

        providerFreeChannelsItems.getIdColumnConfig().setHidden(true);
        providerFreeChannelsItems.getProviderNameColumnConfig().setHidden(true);

        initWidget(binder.createAndBindUi(this));
        driver.initialize(this);
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // deviceCountPerAccountLimit is created by UiBinder, not provided, so it only exists after
        // createAndBindUi. Adding its validator at attach time relies on that.
        addValidators();
    }

    @Override
    public void edit(Provider baseModelData) {
        super.edit(baseModelData);
        // Runs after the base edit and limits the free-channel tariff choices to the provider
        // being edited.
        freeChannelsTarif.filterForProvider(baseModelData);

        // Events go out only for a provider that has an id. A new, unsaved provider fires neither
        // event.
        if (baseModelData.getId() != null){
            eventBus.fireEvent(new ReportDateRefreshEvent(baseModelData));
            eventBus.fireEvent(new ProviderChangedEvent(baseModelData));
        }
    }

    @Override
    public String getWindowHeading(Provider entity) {
        if (entity.getId() == null) {
            return messages.newProvider();
        } else {
            return messages.provider() + ": " + entity.getProviderName();
        }
    }

    private void addValidators(){
        // With a minimum of 1, the validator rejects a value of 0. The spinner's minimum also
        // stops it below 1, and typing a minus sign is blocked.
        deviceCountPerAccountLimit.addValidator(new MinNumberValidator(MIN_DEVICE_COUNT_PER_ACCOUNT));
        deviceCountPerAccountLimit.setMinValue(MIN_DEVICE_COUNT_PER_ACCOUNT);
        deviceCountPerAccountLimit.setAllowNegative(false);
    }
}
