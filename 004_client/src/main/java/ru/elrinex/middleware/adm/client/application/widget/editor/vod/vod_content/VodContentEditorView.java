/*
 * Builds the editing form for one VodContent record: plain fields, age group, tags, category and
 * view mode are bound by the editor driver, and grids hold the content's items, groups and person
 * links. Widgets marked @Ignore, such as the cover image, upload form, status labels, group
 * buttons and imdbId, stay outside the driver and are run by hand. Most user actions are passed on
 * to the VodContentEditorUiHandlers given through setUiHandlers, and the caller drives the cover
 * preview back through the show, hide, update and upload hooks. A cover upload goes pre-upload
 * mask, then form submit, then the submit result handed to the handlers.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vod.vod_content;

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
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.event.RowDoubleClickEvent;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.event.SubmitCompleteEvent;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.FileUploadField;
import com.sencha.gxt.widget.core.client.form.FormPanel;
import com.sencha.gxt.widget.core.client.form.IntegerField;
import com.sencha.gxt.widget.core.client.form.TextArea;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.AgeGroupComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.PersonComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.PersonRoleComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.TagDualListField;
import ru.elrinex.middleware.adm.client.application.ui.form.VodContentCategoryComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.VodContentItemCaptionComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.VodContentItemTypeComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.VodContentViewModeComboBox;
import ru.elrinex.middleware.adm.client.application.ui.grid.vod.VodContentGroupGrid;
import ru.elrinex.middleware.adm.client.application.ui.grid.vod.VodContentItemGrid;
import ru.elrinex.middleware.adm.client.application.ui.grid.vod.VodContentPersonListGrid;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.model.vod.VodContentGroup;
import ru.elrinex.middleware.model.vod.VodContentItem;

public class VodContentEditorView extends AbstractEditorView<VodContent, Integer>
        implements VodContentEditorPresenter.MyView {

    /**
     * Set through setUiHandlers; most event handlers and onDetach dereference it, so it must be
     * set before the view is attached or a control fires.
     */
    private VodContentEditorUiHandlers uiHandlers;

    @UiField
    TextField name;

    @UiField
    TextField originalName;

    @UiField
    TextArea description;

    @UiField
    IntegerField kinopoiskId;

    /**
     * Kept out of the editor driver, so it is never filled from or written to the entity; only the
     * import button handler reads it.
     */
    @UiField
    @Ignore
    TextField imdbId;

    @UiField
    IntegerField year;

    @UiField
    CheckBox enabled;

    @UiField
    IntegerField duration;

    /**
     * Provided fields are assigned in the constructor, and UiBinder uses those instances instead
     * of creating its own, so each must be non-null before createAndBindUi runs.
     */
    @UiField(provided = true)
    AgeGroupComboBox ageGroup;

    @UiField(provided = true)
    TagDualListField tags;

    @UiField(provided = true)
    VodContentItemGrid items;

    @UiField(provided = true)
    VodContentGroupGrid groups;

    @UiField(provided = true)
    VodContentPersonListGrid personLinks;

    @UiField(provided = true)
    VodContentViewModeComboBox viewMode;

    @Ignore
    @UiField
    Image coverImage;

    @Ignore
    @UiField
    FileUploadField coverUploadFile;

    @Ignore
    @UiField
    FormPanel coverUploadForm;

    @Ignore
    @UiField
    TextField coverUploadUrl;

    @Ignore
    @UiField
    Status coverImageWidth;

    @Ignore
    @UiField
    Status coverImageHeight;

    @Ignore
    @UiField
    Status coverImageSize;

    @Ignore
    @UiField
    TextButton addGroupButton;

    @Ignore
    @UiField
    TextButton deleteGroupButton;

    @UiField(provided = true)
    VodContentCategoryComboBox category;


    protected AdmMessages messages;

    /**
     * These combo boxes have no UiField; they are only handed to the item and person grids as
     * editors in the constructor.
     */
    private VodContentItemTypeComboBox vodContentItemTypeComboBox;
    private PersonComboBox personComboBox;
    private PersonRoleComboBox personRoleComboBox;
    private VodContentItemCaptionComboBox vodContentItemCaptionComboBox;

    @Override
    public void setUiHandlers(VodContentEditorUiHandlers uiHandlers) {
        this.uiHandlers = uiHandlers;
    }

    public VodContentEditorUiHandlers getUiHandlers() {
        return uiHandlers;
    }

    /**
     * The order inside is required: provided fields first, then the grids are made editable, then
     * the UI is bound, then the driver is initialised over the bound fields.
     */
    @Inject
    VodContentEditorView(Binder binder, EventBus eventBus, Driver driver,
                         AdmMessages messages,
                         AgeGroupComboBox ageGroupComboBox,
                         TagDualListField tagDualListField,
                         VodContentItemGrid vodContentItemGrid,
                         VodContentGroupGrid vodContentGroupGrid,
                         VodContentPersonListGrid vodContentPersonListGrid,
                         VodContentItemTypeComboBox vodContentItemTypeComboBox,
                         PersonComboBox personComboBox,
                         PersonRoleComboBox personRoleComboBox,
                         VodContentItemCaptionComboBox vodContentItemCaptionComboBox,
                         VodContentCategoryComboBox vodContentCategoryComboBox,
                         VodContentViewModeComboBox vodContentViewModeComboBox
                         ) {
        super(eventBus, driver);

        this.ageGroup = ageGroupComboBox;

        this.tags = tagDualListField;

        this.items = vodContentItemGrid;
        this.groups = vodContentGroupGrid;
        // The group grid's filter plugin is set to local, so filtering works over the rows already
        // in its store.
        this.groups.getFilterPlugin().setLocal(true);
        this.personLinks = vodContentPersonListGrid;

        this.messages = messages;

        this.vodContentItemTypeComboBox = vodContentItemTypeComboBox;
        this.personComboBox = personComboBox;
        this.personRoleComboBox = personRoleComboBox;
        this.vodContentItemCaptionComboBox = vodContentItemCaptionComboBox;

        this.category = vodContentCategoryComboBox;
        this.viewMode = vodContentViewModeComboBox;

        groups.setGridEditable();
        // The item grid gets the type and caption combos, and the person grid gets the person and
        // role combos; both also receive this view.
        items.setGridEditable(this, this.vodContentItemTypeComboBox, this.vodContentItemCaptionComboBox);
        personLinks.setGridEditable(this, this.personComboBox, this.personRoleComboBox);

        // Must follow the provided-field assignments above, since UiBinder reads those fields
        // while building the widget tree.
        initWidget(binder.createAndBindUi(this));

        // Runs after binding so the driver finds the field editors already created.
        driver.initialize(this);
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        // restrict the file chooser to supported image types
        coverUploadFile.getElement().getFirstChildElement().setAttribute("accept", "image/png,image/gif,image/jpeg");
    }

    @Override
    protected void onDetach() {
        // Discards any unsaved temporary cover while the view is still attached, before the
        // superclass detaches it.
        getUiHandlers().clearTempCoverImage();
        super.onDetach();
    }

    @Override
    public String getWindowHeading(VodContent entity) {
        // A null id marks an entity that was never saved and gives the "new" heading; otherwise
        // the heading is the label, a colon and the name.
        if (entity.getId() == null)
            return messages.newVodContent();
        return messages.vodContent() + ": " + entity.getName();
    }

    @Override
    public void updateCoverStatusBar(Integer width, Integer height, Integer size) {
        // The bar shows only when all three values are known, and any null hides it. Size is an
        // integer division by 1024, so 1536 bytes shows as 1Kb and 900 bytes as 0Kb.
        boolean showInfo = (width != null && height != null && size != null);
        if (showInfo) {
            coverImageWidth.setText(width + "px");
            coverImageHeight.setText(height + "px");
            coverImageSize.setText(size / 1024 + "Kb");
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
        // Clearing the URL and hiding the image keep the old cover from showing while the mask is
        // up; onPostUploadCoverImage undoes the hide and the mask.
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
        // The action path is fetched again on each file change, so the form posts to the path the
        // handlers return at that moment.
        coverUploadForm.setAction(getUiHandlers().getCoverUploadFormPath());
        coverUploadForm.submit();
    }

    @UiHandler("coverUploadUrlButton")
    void onUploadCoverImageFromUrl(SelectEvent event) {
        // Invalid URL input is ignored without a message; only a valid value reaches the handlers.
        if (coverUploadUrl.isValid())
            getUiHandlers().uploadCoverImageFromUrl(coverUploadUrl.getValue());
    }

    @UiHandler("coverUploadForm")
    void onCoverImageUploaded(SubmitCompleteEvent event) {
        // getResults is the response text of the submitted form, passed on unparsed; it may be
        // null.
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

    @UiHandler("groups")
    void onEditVodContentGroup(RowDoubleClickEvent event) {
        // The double-clicked row index selects the group from the tree grid's store.
        VodContentGroup entity = groups.getTreeGrid().getStore().get(event.getRowIndex());
        getUiHandlers().onEditVodContentGroup(entity);
    }

    @UiHandler("addGroupButton")
    void onAddVodContentGroup(SelectEvent event) {
        getUiHandlers().onAddVodContentGroup();
    }

    @UiHandler("deleteGroupButton")
    void onDeleteVodContentGroup(SelectEvent event) {
        // Selected groups are removed from the tree store inside the view; the handlers are not
        // called.
        groups.getTreeGrid().getSelectionModel().getSelectedItems().forEach(vodContentGroup -> {
            groups.getTreeGrid().getTreeStore().remove(vodContentGroup);
        });
    }

    @UiHandler("importVodContentButton")
    void onImportVodContentButton(SelectEvent event) {
        String value = imdbId.getValue();
        // A null or empty imdbId does nothing; any other text is passed on as typed.
        if (value != null && !value.isEmpty()) {
            getUiHandlers().getImportData(value);
        }
    }

    public Integer getItemPosition(VodContentItem item) {
        // The index is taken over the grid store's full list, using equals, and is -1 when the
        // item is not there.
        return items.getStore().getAll().indexOf(item);
    }

    /**
     * Generated driver that maps VodContent properties to this view's non-ignored fields with the
     * same names, such as name, year and tags.
     */
    interface Driver extends SimpleBeanEditorDriver<VodContent, VodContentEditorView> {
    }

    interface Binder extends UiBinder<Widget, VodContentEditorView> {
    }
}
