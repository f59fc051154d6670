/*
 * Defines the form for a media type selection rule. It wires injected provider, device-type,
 * network, CAS-config and media-type combo boxes into a UiBinder layout. Validators make the
 * chosen provider and provider network agree with the owner provider picked in the same form. The
 * owner field is bound to the bean's owner property.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.media.media_type_selection_rule;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.IntegerSpinnerField;

import java.util.Objects;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.CasConfigComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.DeviceTypeComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.MediaRuleProviderComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.ProviderComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.ProviderNetworkComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.media.MediaTypeComboBox;
import ru.elrinex.middleware.adm.client.application.ui.validator.ProviderValidator;
import ru.elrinex.middleware.model.media.MediaTypeSelectionRule;

public class MediaTypeSelectionRuleEditorView extends AbstractEditorView<MediaTypeSelectionRule, Integer> {
    interface Driver extends SimpleBeanEditorDriver<MediaTypeSelectionRule, MediaTypeSelectionRuleEditorView> {
    }

    interface Binder extends UiBinder<Widget, MediaTypeSelectionRuleEditorView> {
    }

    /**
     * The field name differs from the bean property, so this path tells the editor driver to bind
     * it to owner.
     */
    @Editor.Path("owner")
    @UiField(provided = true)
    ProviderComboBox ownerProvider;
    @UiField(provided = true)
    MediaRuleProviderComboBox provider;
    @UiField(provided = true)
    DeviceTypeComboBox deviceType;
    @UiField(provided = true)
    ProviderNetworkComboBox providerNetwork;
    @UiField(provided = true)
    CasConfigComboBox casConfig;
    @UiField(provided = true)
    MediaTypeComboBox mediaType;
    @UiField(provided = true)
    MediaTypeComboBox dvrMediaType;

    @UiField
    IntegerSpinnerField priority;

    protected AdmMessages messages;

    @Inject
    public MediaTypeSelectionRuleEditorView(Driver driver,
                                            EventBus eventBus,
                                            Binder binder,
                                            AdmMessages messages,
                                            ProviderComboBox ownerProvider,
                                            MediaRuleProviderComboBox provider,
                                            DeviceTypeComboBox deviceType,
                                            ProviderNetworkComboBox providerNetwork,
                                            CasConfigComboBox casConfig,
                                            MediaTypeComboBox mediaType,
                                            MediaTypeComboBox dvrMediaType) {
        super(eventBus, driver);
        this.messages = messages;
        this.provider = provider;
        this.ownerProvider = ownerProvider;
        this.deviceType = deviceType;
        this.providerNetwork = providerNetwork;
        this.casConfig = casConfig;
        this.mediaType = mediaType;
        this.dvrMediaType = dvrMediaType;
        // The validators are registered before the UI is built. Their lambdas read ownerProvider
        // each time they run, not when they are registered.
        addValidators();
        initWidget(binder.createAndBindUi(this));
        driver.initialize(this);
    }

    private void addValidators() {
        // A network passes when it is empty or its provider equals the current owner. For example,
        // with owner A, a network whose provider is B fails. When both the owner and the network's
        // provider are null, Objects.equals returns true and the network passes.
        this.providerNetwork.addValidator(new ProviderValidator<>(messages, providerNetwork -> (providerNetwork == null) || Objects.equals(providerNetwork.getProvider(), this.ownerProvider.getValue())));
        // Unlike the network check, the selected provider itself must equal the owner, unless it
        // is empty.
        this.provider.addValidator(new ProviderValidator<>(messages, provider -> (provider == null) || Objects.equals(provider, this.ownerProvider.getValue())));
    }

    @Override
    public String getWindowHeading(MediaTypeSelectionRule entity) {
        // A new rule (null id) gets the new-rule title; a saved rule is titled by its numeric id,
        // not by a name.
        if (entity.getId() == null) {
            return messages.newMediaTypeSelectionRule();
        }
        return messages.mainMenu_mediaRules() + ": " + entity.getId();
    }
}
