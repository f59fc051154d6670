/*
 * Editor view for a VOD content group: the GWT editor driver binds the group's caption,
 * description, remark and item grid, while the cover widgets are handled by hand. Choosing a file
 * submits a form to the presenter's upload path, and the result is passed back through
 * coverImageUploaded. URL uploads and removal also go through the UI handlers. The series tab is
 * enabled only for groups that have a parent group. On detach the presenter is asked to discard
 * any unsaved temporary image.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vod.vod_content_group;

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
import com.sencha.gxt.widget.core.client.TabPanel;
import com.sencha.gxt.widget.core.client.container.BorderLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VBoxLayoutContainer;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.event.SubmitCompleteEvent;
import com.sencha.gxt.widget.core.client.form.FileUploadField;
import com.sencha.gxt.widget.core.client.form.FormPanel;
import com.sencha.gxt.widget.core.client.form.TextArea;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.VodContentItemCaptionComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.VodContentItemTypeComboBox;
import ru.elrinex.middleware.adm.client.application.ui.grid.vod.VodContentItemGrid;
import ru.elrinex.middleware.model.vod.VodContentGroup;
import ru.elrinex.middleware.model.vod.VodContentItem;

public class VodContentGroupEditorView extends AbstractEditorView<VodContentGroup, Integer> implements VodContentGroupEditorPresenter.MyView
{


    private VodContentGroupEditorUiHandlers uiHandlers;
    @UiField TextField caption;
    @UiField TextArea description;
    @UiField TextField remark;
    /**
     * provided = true makes UiBinder use the injected grid, so it must be assigned before
     * createAndBindUi.
     */
    @UiField(provided = true) VodContentItemGrid items;
    /**
     * Editor.Ignore keeps these layout and cover widgets out of the driver's property binding.
     */
    @Editor.Ignore @UiField TabPanel tabPanel;
    @Editor.Ignore @UiField BorderLayoutContainer seriesContainer;
    @Editor.Ignore @UiField VBoxLayoutContainer mainTabContainer;
    @Editor.Ignore @UiField Image coverImage;
    @Editor.Ignore @UiField FileUploadField coverUploadFile;
    @Editor.Ignore @UiField FormPanel coverUploadForm;
    @Editor.Ignore @UiField TextField coverUploadUrl;
    @Editor.Ignore @UiField Status coverImageWidth;
    @Editor.Ignore @UiField Status coverImageHeight;
    @Editor.Ignore @UiField Status coverImageSize;

    /**
     * Protected so the presenter in this package can read it for its error alert.
     */
    protected AdmMessages messages;
    private VodContentItemTypeComboBox vodContentItemTypeComboBox;
    private VodContentItemCaptionComboBox vodContentItemCaptionComboBox;

    interface Driver extends SimpleBeanEditorDriver<VodContentGroup, VodContentGroupEditorView> {}
    interface Binder extends UiBinder<Widget, VodContentGroupEditorView> {}

    @Inject
    VodContentGroupEditorView(Binder binder, EventBus eventBus, Driver driver,
                              AdmMessages messages, VodContentItemGrid vodContentItemGrid,
                              VodContentItemTypeComboBox vodContentItemTypeComboBox,
                              VodContentItemCaptionComboBox vodContentItemCaptionComboBox)
    {
        super(eventBus, driver);
        this.messages = messages;
        this.items = vodContentItemGrid;
        this.vodContentItemTypeComboBox = vodContentItemTypeComboBox;
        this.vodContentItemCaptionComboBox = vodContentItemCaptionComboBox;
        items.setGridEditable(this, this.vodContentItemTypeComboBox, this.vodContentItemCaptionComboBox);

        // The driver is initialized only after binding, because it needs the UiField widgets to
        // exist.
        initWidget(binder.createAndBindUi(this));
        driver.initialize(this);
    }

    /**
     * Zero-based index in the grid store's current order, found with equals; -1 if the item is not
     * present.
     */
    public Integer getItemPosition(VodContentItem item) {
        return items.getStore().getAll().indexOf(item);
    }

    @Override
    public void edit(VodContentGroup entity) {
        super.edit(entity);
        // Top-level groups have no series tab.
        if (entity.getParentGroup() == null) {
            hideSeriesTab();
        } else {
            showSeriesTab();
        }

        if (entity.getPoster() == null) {

        }
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // The accept attribute goes on the field's first child element and limits the browser's
        // file picker to PNG, GIF and JPEG.
        coverUploadFile
                .getElement()
                .getFirstChildElement()
                .setAttribute("accept", "image/png,image/gif,image/jpeg");
    }

    @Override
    protected void onDetach() {
        // Discards a temporary upload that was never saved; this needs the UI handlers, which the
        // presenter sets in its constructor.
        getUiHandlers().clearTempCoverImage();
        super.onDetach();
    }

    @Override
    public String getWindowHeading(VodContentGroup entity) {
        // A group with no id is treated as new; a stored one shows the category label followed by
        // its caption.
        if (entity.getId() == null) {
            return messages.newVodContent();
        } else {
            return messages.vodContentCategory() + ": " + entity.getCaption();
        }
    }

    protected void hideSeriesTab() {
        tabPanel.getConfig(seriesContainer).setEnabled(false);
        // Switching to the main tab keeps the now-disabled series tab from staying on screen.
        tabPanel.setActiveWidget(mainTabContainer);
    }

    protected void showSeriesTab() {
        tabPanel.getConfig(seriesContainer).setEnabled(true);
    }

    @Override
    public void setUiHandlers(VodContentGroupEditorUiHandlers uiHandlers) {
        this.uiHandlers = uiHandlers;
    }

    public VodContentGroupEditorUiHandlers getUiHandlers() {
        return uiHandlers;
    }

    @Override
    public void updateCoverStatusBar(Integer width, Integer height, Integer size) {
        // All three values are required; if any one is null the whole bar is hidden.
        final boolean showInfo = width != null && height != null && size != null;

        if (showInfo) {
            coverImageWidth.setText(width + "px");
            coverImageHeight.setText(height + "px");
            // Integer division: 2047 bytes shows "1Kb", and anything under 1024 bytes shows "0Kb".
            coverImageSize.setText((size / 1024) + "Kb");
            showCoverStatusBar();
        } else {
            hideCoverStatusBar();
        }
    }

    @Override
    public void showCoverStatusBar() {
        coverImageHeight.setVisible(true);
        coverImageWidth.setVisible(true);
        coverImageSize.setVisible(true);
    }

    @Override
    public void hideCoverStatusBar() {
        coverImageHeight.setVisible(false);
        coverImageWidth.setVisible(false);
        coverImageSize.setVisible(false);
    }

    @Override
    public void showCoverImage() {
        coverImage.setVisible(true);
    }

    @Override
    public void hideCoverImage() {
        coverImage.setVisible(false);
    }

    @Override
    public void onPreUploadCoverImage() {
        // Clearing the URL keeps the old preview from lingering, and the mask blocks the editor
        // until onPostUploadCoverImage removes it.
        coverImage.setUrl("");
        hideCoverImage();
        mask(messages.loadingMaskText());
    }

    @Override
    public void onPostUploadCoverImage() {
        showCoverImage();
        unmask();
    }

    @UiHandler("coverUploadFile")
    void onCoverImageChange(ChangeEvent event) {
        onPreUploadCoverImage();
        // The action is read from the presenter at each change, and the SubmitCompleteEvent
        // handler below receives the reply.
        coverUploadForm.setAction(getUiHandlers().getCoverUploadFormPath());
        coverUploadForm.submit();
    }


    @UiHandler("coverUploadUrlButton")
    void onUploadCoverImageFromUrl (SelectEvent event) {
        // An invalid URL is ignored without a message.
        if (coverUploadUrl.isValid()) {
            getUiHandlers().uploadCoverImageFromUrl(coverUploadUrl.getValue());
        }
    }

    @UiHandler("coverUploadForm")
    void onCoverImageUploaded(SubmitCompleteEvent event) {
        // The result text may be null; the presenter still finishes the upload without size info.
        getUiHandlers().coverImageUploaded(event.getResults());
    }

    @UiHandler("coverRemoveButton")
    void removeCoverImage(SelectEvent event) {
        getUiHandlers().removeCoverImage();
    }



    @Override
    public void setCoverImageUrl(String url) {
        coverImage.setUrl(url);
    }
}
