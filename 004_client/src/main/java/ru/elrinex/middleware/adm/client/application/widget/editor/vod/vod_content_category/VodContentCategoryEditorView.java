/*
 * Form for one VodContentCategory: the driver binds name, while the logo widgets are marked
 * @Ignore and driven by hand. Choosing a file masks the view, sets the form action from the
 * handlers and submits the form; the submit result, the URL button and the remove button all go to
 * the handlers. The presenter calls back through the show, hide, update and pre- and post-upload
 * methods. Detaching clears any pending temp logo.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vod.vod_content_category;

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

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.model.vod.VodContentCategory;

public class VodContentCategoryEditorView  extends AbstractEditorView<VodContentCategory, Integer>
        implements VodContentCategoryEditorPresenter.MyView {

    @UiField
    TextField name;

    @Ignore
    @UiField
    Image logoImage;

    @Ignore
    @UiField
    FileUploadField logoUploadFile;

    @Ignore
    @UiField
    FormPanel logoUploadForm;

    @Ignore
    @UiField
    TextField logoUploadUrl;

    @Ignore
    @UiField
    Status logoImageWidth;

    @Ignore
    @UiField
    Status logoImageHeight;

    @Ignore
    @UiField
    Status logoImageSize;

    /**
     * The presenter also reads this field directly for its save-failure alert.
     */
    protected AdmMessages messages;


    private VodContentCategoryEditorUiHandlers uiHandlers;

    /**
     * Generated driver that maps VodContentCategory properties to the non-ignored fields with the
     * same names; here that is only name.
     */
    interface Driver extends SimpleBeanEditorDriver<VodContentCategory, VodContentCategoryEditorView> {
    }

    interface Binder extends UiBinder<Widget, VodContentCategoryEditorView> {
    }

    /**
     * createAndBindUi must run before driver.initialize so the name field exists when the driver
     * binds it.
     */
    @Inject
    VodContentCategoryEditorView(Binder binder, EventBus eventBus, Driver driver, AdmMessages messages) {
        super(eventBus, driver);

        this.messages = messages;

        initWidget(binder.createAndBindUi(this));

        driver.initialize(this);
    }

    @Override
    public void setUiHandlers(VodContentCategoryEditorUiHandlers uiHandlers) {
        this.uiHandlers = uiHandlers;
    }

    public VodContentCategoryEditorUiHandlers getUiHandlers() {
        return uiHandlers;
    }

    @Override
    public String getWindowHeading(VodContentCategory entity) {
        if (entity.getId() == null)
            return messages.newVodContentCategory();
        return messages.vodContentCategory() + ": " + entity.getName();
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // restrict the file chooser to supported image types
        logoUploadFile.getElement().getFirstChildElement().setAttribute("accept", "image/png,image/gif,image/jpeg");
    }

    @Override
    protected void onDetach() {
        // Clears an unsaved temp logo while still attached; the handlers must already be set, or
        // this call fails.
        getUiHandlers().clearTempLogoImage();
        super.onDetach();
    }

    @Override
    public void updateLogoStatusBar(Integer width, Integer height, Integer size) {
        // Any null hides the bar. Size is an integer division, so 2048 bytes shows as 2Kb and 1000
        // bytes as 0Kb.
        boolean showInfo = (width!=null && height!=null && size!=null);
        if (showInfo) {
            logoImageWidth.setText(width + "px");
            logoImageHeight.setText(height + "px");
            logoImageSize.setText(size / 1024 + "Kb");
            showLogoStatusBar();
        } else {
            hideLogoStatusBar();
        }
    }

    @Override
    public void showLogoStatusBar() {
        logoImageHeight.setVisible(true);
        logoImageWidth.setVisible(true);
        logoImageSize.setVisible(true);
    }

    @Override
    public void hideLogoStatusBar() {
        logoImageHeight.setVisible(false);
        logoImageWidth.setVisible(false);
        logoImageSize.setVisible(false);
    }

    @Override
    public void showLogoImage() {
        logoImage.setVisible(true);
    }

    @Override
    public void hideLogoImage() {
        logoImage.setVisible(false);
    }

    @Override
    public void onPreUploadLogoImage() {
        // The empty URL and the hide keep the previous logo out of view under the mask until
        // onPostUploadLogoImage shows it again and unmasks.
        logoImage.setUrl("");
        hideLogoImage();
        mask(messages.loadingMaskText());
    }

    @Override
    public void onPostUploadLogoImage() {
        showLogoImage();
        unmask();
    }

    @UiHandler("logoUploadFile")
    void onLogoImageChange(ChangeEvent event) {
        onPreUploadLogoImage();
        // The path carries the presenter's current temp key, so the posted file lands where the
        // preview later reads it.
        logoUploadForm.setAction(getUiHandlers().getLogoUploadFormPath());
        logoUploadForm.submit();
    }

    @UiHandler("logoUploadUrlButton")
    void onUploadLogoImageFromUrl(SelectEvent event) {
        // Invalid input is dropped silently, and the mask is not raised.
        if (logoUploadUrl.isValid())
            getUiHandlers().uploadLogoImageFromUrl(logoUploadUrl.getValue());
    }

    @UiHandler("logoUploadForm")
    void onLogoImageUploaded(SubmitCompleteEvent event) {
        // The raw response text, possibly null, is parsed by the presenter.
        getUiHandlers().logoImageUploaded(event.getResults());
    }

    @UiHandler("logoRemoveButton")
    void onRemoveLogoImage(SelectEvent event) {
        getUiHandlers().removeLogoImage();
    }

    @Override
    public void setLogoImageUrl(String url) {
        logoImage.setUrl(url);
    }
}
