/*
 * Lays out the provisioning scheme editor with UiBinder: the editor driver binds the operator
 * name, time zone, NTP and protocol fields to the scheme, while two image panels, logo and boot
 * logo, are skipped by the driver and set by the presenter through MyView. Widget events go to the
 * presenter's UI handlers. Picking a file masks the panel and submits its form to the presenter's
 * temp upload path, the form's completion hands the raw result back, and the URL button passes on
 * a valid address. Detaching clears any temp uploads.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.provisioning.provisoning_scheme;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.Status;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.event.SubmitCompleteEvent;
import com.sencha.gxt.widget.core.client.form.FileUploadField;
import com.sencha.gxt.widget.core.client.form.FormPanel;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.form.error.ErrorHandler;
import com.sencha.gxt.widget.core.client.form.error.TitleErrorHandler;

import ru.elrinex.gxt.client.ui.field.TimeZoneField;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.ProvisioningProtocolComboBox;
import ru.elrinex.middleware.model.provisioning.ProvisioningScheme;

public class ProvisioningSchemeEditorView
        extends AbstractEditorView<ProvisioningScheme, Integer>
        implements ProvisioningSchemeEditorPresenter.MyView {

    interface Binder
            extends UiBinder<Widget, ProvisioningSchemeEditorView> {
    }

    interface Driver
            extends SimpleBeanEditorDriver<ProvisioningScheme, ProvisioningSchemeEditorView> {
    }

    @UiField
    TextField operatorName;

    @UiField
    TimeZoneField timeTz;

    @UiField
    TextField timeNtp;

    /**
     * Supplied by injection in the constructor and assigned before createAndBindUi, since UiBinder
     * uses the existing object for provided fields.
     */
    @UiField(provided = true)
    ProvisioningProtocolComboBox defaultProtocol;

    /**
     * Fields marked Editor.Ignore are skipped by the driver; the presenter sets them through the
     * MyView methods.
     */
    @Editor.Ignore
    @UiField
    Image logoImage;
    @Editor.Ignore
    @UiField
    FileUploadField logoUploadFile;
    @Editor.Ignore
    @UiField
    FormPanel logoUploadForm;
    @Editor.Ignore
    @UiField
    TextField logoUploadUrl;
    @Editor.Ignore
    @UiField
    Status logoImageWidth;
    @Editor.Ignore
    @UiField
    Status logoImageHeight;
    @Editor.Ignore
    @UiField
    Status logoImageSize;

    @Editor.Ignore
    @UiField
    Image bootLogoImage;
    @Editor.Ignore
    @UiField
    FileUploadField bootLogoUploadFile;
    @Editor.Ignore
    @UiField
    FormPanel bootLogoUploadForm;
    @Editor.Ignore
    @UiField
    TextField bootLogoUploadUrl;
    @Editor.Ignore
    @UiField
    Status bootLogoImageWidth;
    @Editor.Ignore
    @UiField
    Status bootLogoImageHeight;
    @Editor.Ignore
    @UiField
    Status bootLogoImageSize;

    /**
     * Set by the presenter's constructor; every widget handler below calls through it.
     */
    private ProvisioningSchemeEditorUiHandlers uiHandlers;

    /**
     * Protected so the presenter in the same package can read its texts for the save error alert.
     */
    protected AdmMessages messages;

    @Inject
    ProvisioningSchemeEditorView(Binder binder,
                                 EventBus eventBus,
                                 Driver driver,
                                 AdmMessages messages,
                                 ProvisioningProtocolComboBox provisioningProtocolComboBox) {
        super(eventBus, driver);
        this.messages = messages;

        this.defaultProtocol = provisioningProtocolComboBox;

        Widget widget = binder.createAndBindUi(this);
        initWidget(widget);

        // Runs after binding, since the fields exist only once createAndBindUi has filled them;
        // the three validated fields share one TitleErrorHandler on the root widget.
        ErrorHandler errorHandler = new TitleErrorHandler(widget);
        operatorName.setErrorSupport(errorHandler);
        timeTz.setErrorSupport(errorHandler);
        timeNtp.setErrorSupport(errorHandler);

        // Initialised last, after every bound field exists.
        driver.initialize(this);
    }

    @Override
    public void setUiHandlers(ProvisioningSchemeEditorUiHandlers uiHandlers) {
        this.uiHandlers = uiHandlers;
    }

    public ProvisioningSchemeEditorUiHandlers getUiHandlers() {
        return uiHandlers;
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // Limits the browser's file chooser to PNG, GIF and JPEG through the accept attribute on
        // each upload field's first child element.
        logoUploadFile.getElement().getFirstChildElement().setAttribute("accept", "image/png,image/gif,image/jpeg");
        bootLogoUploadFile.getElement().getFirstChildElement().setAttribute("accept", "image/png,image/gif,image/jpeg");
    }

    @Override
    protected void onDetach() {
        // Drops the temp logo uploads when the editor is detached.
        uiHandlers.clearTempLogoImage();
        uiHandlers.clearTempBootLogoImage();
        // The presenter's clear methods do nothing when no temp upload exists, so detaching an
        // unchanged editor sends no request.
        super.onDetach();
    }

    @Override
    public String getWindowHeading(ProvisioningScheme entity) {
        // A scheme without an id is new; otherwise the heading is the edit text, a colon and the
        // operator name.
        if (entity.getId() == null) {
            return messages.newEntity();
        }
        return messages.edit() + ": " + entity.getOperatorName();
    }

    @Override
    public void setLogoImageUrl(String value) {
        logoImage.setUrl(value);
    }

    @Override
    public void hideLogoStatusBar() {
        logoImageHeight.setVisible(false);
        logoImageWidth.setVisible(false);
        logoImageSize.setVisible(false);
    }

    @Override
    public void showLogoStatusBar() {
        logoImageHeight.setVisible(true);
        logoImageWidth.setVisible(true);
        logoImageSize.setVisible(true);
    }

    @Override
    public void hideLogoImage() {
        logoImage.setVisible(false);
    }

    @Override
    public void showLogoImage() {
        logoImage.setVisible(true);
    }

    @Override
    public void onPreUploadLogoImage() {
        // The old picture is cleared and hidden, and the panel stays masked until
        // onPostUploadLogoImage unmasks it.
        logoImage.setUrl("");
        hideLogoImage();
        mask(messages.loadingMaskText());
    }

    @Override
    public void onPostUploadLogoImage() {
        showLogoImage();
        unmask();
    }

    @Override
    public void updateLogoStatusBar(Integer width, Integer height, Integer size) {
        // All three values must be present to show the bar; any null hides it.
        boolean showInfo = ((width != null) && (height != null) && (size != null));
        if (showInfo) {
            logoImageWidth.setText(width + "px");
            logoImageHeight.setText(height + "px");
            // Size is integer-divided by 1024, so 1536 bytes shows as 1Kb and anything under 1024
            // as 0Kb; a width of 800 shows as 800px.
            logoImageSize.setText(size / 1024 + "Kb");
            showLogoStatusBar();
        } else {
            hideLogoStatusBar();
        }
    }

    @UiHandler("logoUploadFile")
    void onLogoImageChange(ChangeEvent event) {
        onPreUploadLogoImage();
        // The action is set before every submit and carries the presenter's temp logo key; the
        // result arrives as the SubmitCompleteEvent handled below.
        logoUploadForm.setAction(uiHandlers.getLogoUploadFormPath());
        logoUploadForm.submit();
    }

    @UiHandler("logoUploadUrlButton")
    void onUploadLogoImageFromUrl(SelectEvent event) {
        // An invalid URL is ignored without calling the presenter.
        if (logoUploadUrl.isValid()) {
            uiHandlers.uploadLogoImageFromUrl(logoUploadUrl.getValue());
        }
    }

    @UiHandler("logoUploadForm")
    void onLogoImageUploaded(SubmitCompleteEvent event) {
        // The raw result text may be null; the presenter then skips the size info.
        uiHandlers.logoImageUploaded(event.getResults());
    }

    @UiHandler("logoRemoveButton")
    void onRemoveLogoImage(SelectEvent event) {
        uiHandlers.removeLogoImage();
    }

    // BOOT LOGO BEGIN
    @Override
    public void setBootLogoImageUrl(String value) {
        bootLogoImage.setUrl(value);
    }

    @Override
    public void hideBootLogoStatusBar() {
        bootLogoImageHeight.setVisible(false);
        bootLogoImageWidth.setVisible(false);
        bootLogoImageSize.setVisible(false);
    }

    @Override
    public void showBootLogoStatusBar() {
        bootLogoImageHeight.setVisible(true);
        bootLogoImageWidth.setVisible(true);
        bootLogoImageSize.setVisible(true);
    }

    @Override
    public void hideBootLogoImage() {
        bootLogoImage.setVisible(false);
    }

    @Override
    public void showBootLogoImage() {
        bootLogoImage.setVisible(true);
    }

    @Override
    public void onPreUploadBootLogoImage() {
        // Same steps as for the logo: clear and hide the old picture, then mask until
        // onPostUploadBootLogoImage.
        bootLogoImage.setUrl("");
        hideBootLogoImage();
        mask(messages.loadingMaskText());
    }

    @Override
    public void onPostUploadBootLogoImage() {
        showBootLogoImage();
        unmask();
    }

    @Override
    public void updateBootLogoStatusBar(Integer width, Integer height, Integer size) {
        boolean showInfo = ((width != null) && (height != null) && (size != null));
        if (showInfo) {
            bootLogoImageWidth.setText(width + "px");
            bootLogoImageHeight.setText(height + "px");
            // Same rounding as for the logo: size in whole kilobytes, rounded down.
            bootLogoImageSize.setText(size / 1024 + "Kb");
            showBootLogoStatusBar();
        } else {
            hideBootLogoStatusBar();
        }
    }

    @UiHandler("bootLogoUploadFile")
    void onBootLogoImageChange(ChangeEvent event) {
        onPreUploadBootLogoImage();
        // Same flow as the logo form, using the boot logo temp key.
        bootLogoUploadForm.setAction(uiHandlers.getBootLogoUploadFormPath());
        bootLogoUploadForm.submit();
    }

    @UiHandler("bootLogoUploadUrlButton")
    void onUploadBootLogoImageFromUrl(SelectEvent event) {
        if (bootLogoUploadUrl.isValid()) {
            uiHandlers.uploadBootLogoImageFromUrl(bootLogoUploadUrl.getValue());
        }
    }

    @UiHandler("bootLogoUploadForm")
    void onBootLogoImageUploaded(SubmitCompleteEvent event) {
        uiHandlers.bootLogoImageUploaded(event.getResults());
    }

    @UiHandler("bootLogoRemoveButton")
    void onBootRemoveLogoImage(SelectEvent event) {
        uiHandlers.removeBootLogoImage();
    }
    // BOOT LOGO END
}
