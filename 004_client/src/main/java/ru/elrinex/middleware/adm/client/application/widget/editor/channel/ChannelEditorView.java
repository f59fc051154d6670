/*
 * Edits a Channel in a GXT form that is bound through UiBinder and a SimpleBeanEditorDriver; most
 * widgets are injected and handed to UiBinder as provided fields. The constructor must assign
 * every provided field before binding, and it initializes the driver only afterwards. When edit is
 * called with a channel, it prepares the input URL combo, lets the driver fill the bound fields,
 * and then fills the logo and the EPG source label by hand, since the driver ignores both. User
 * actions and missing data go out through ChannelEditorUiHandlers. setChannelNumber later
 * completes a display number that the handlers were asked for.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.channel;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.event.logical.shared.SelectionEvent;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.form.CheckBox;
import com.sencha.gxt.widget.core.client.form.IntegerSpinnerField;
import com.sencha.gxt.widget.core.client.form.TextArea;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.form.validator.RegExValidator;

import java.util.Arrays;

import ru.elrinex.gxt.client.ui.form.image.ImageField;
import ru.elrinex.gxt.client.ui.grid.RowEditingImprovedGrid;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractImageResource;
import ru.elrinex.gxt.shared.dispatch.rest.response.ImageEntity;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.AgeGroupComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.AspectRatioComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.CasConfigComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.ChannelDisplayNumberCell;
import ru.elrinex.middleware.adm.client.application.ui.form.ChannelTagDualListField;
import ru.elrinex.middleware.adm.client.application.ui.form.ChannelTypeComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.DvrServerComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.EpgSourceChannelComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.FavoriteDualListField;
import ru.elrinex.middleware.adm.client.application.ui.form.InputUrlComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.RightHolderContractComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.media.MediaDualListField;
import ru.elrinex.middleware.adm.client.application.ui.grid.InputUrlGrid;
import ru.elrinex.middleware.adm.client.application.ui.validator.StartsWithValidator;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.EpgSourceChannel;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.InputUrl;

public class ChannelEditorView extends AbstractEditorView<Channel, Integer>
        implements ChannelEditorPresenter.MyView {

    interface Binder extends UiBinder<Widget, ChannelEditorView> {
    }

    interface Driver extends SimpleBeanEditorDriver<Channel, ChannelEditorView> {
    }

    @UiField TextField displayName;
    @UiField TextField textName;
    @UiField(provided = true)
    ChannelDisplayNumberCell displayNumber;
    @UiField(provided = true)
    AspectRatioComboBox aspectRatio;
    @UiField(provided = true) ChannelTypeComboBox type;
    @UiField(provided = true)
    EpgSourceChannelComboBox epgSourceChannel;
    @UiField(provided = true)
    AgeGroupComboBox ageGroup;
    @UiField TextField url;
    @UiField(provided = true) RightHolderContractComboBox rightholderContract;
    @UiField TextArea channelDescription;
    @UiField TextField channelWebsite;
    @UiField TextArea channelComment;
    @UiField CheckBox enabled;
    @UiField(provided = true) InputUrlComboBox activeInputUrl;
    @UiField(provided = true) InputUrlGrid inputUrls;
    @UiField CheckBox needScramble;
    @UiField
    CheckBox flussonicAuthEnabled;
    @UiField(provided = true) CasConfigComboBox casConfig;
    @UiField(provided = true) DvrServerComboBox dvrServer;

    @UiField
    IntegerSpinnerField timeShiftDepth;
    @UiField(provided = true) CasConfigComboBox timeShiftCasConfig;

    @UiField(provided = true) ChannelTagDualListField tags;
    @UiField(provided = true) FavoriteDualListField favorites;
    /**
     * Kept out of the driver: the field holds an ImageEntity while the channel holds an Image, so
     * edit fills it and the presenter copies it back on save.
     */
    @UiField(provided = true)
    @Editor.Ignore ImageField logo;
    @UiField(provided = true) MediaDualListField mediaList;
    /**
     * Display-only label for the EPG source's type name, kept out of the driver; edit and the
     * selection handler set its text.
     */
    @UiField
    @Editor.Ignore TextField epgSourceTypeName;

    /**
     * Kept so that initInputURLGridEditing can take a text field from it to use as the editor for
     * the grid's name column.
     */
    protected Provider<TextField> textFieldProvider;

    /**
     * Set through setUiHandlers; edit and the EPG import button both call into it, so it must be
     * set before either of them runs.
     */
    private ChannelEditorUiHandlers uiHandlers;
    protected AdmMessages messages;

    @Inject
    ChannelEditorView(Binder binder, Driver driver,
                      ChannelTypeComboBox channelTypeComboBox,
                      EpgSourceChannelComboBox epgSourceChannelComboBox,
                      AspectRatioComboBox aspectRatioComboBox,
                      AgeGroupComboBox ageGroupComboBox,
                      RightHolderContractComboBox rightHolderContractComboBox,
                      Provider<CasConfigComboBox> casConfigComboBoxProvider,
                      Provider<InputUrlComboBox> inputUrlComboBoxProvider,
                      Provider<TextField> textFieldProvider,
                      ChannelTagDualListField channelTagDualListField,
                      DvrServerComboBox dvrServerComboBox,
                      FavoriteDualListField favoriteDualListField,
                      MediaDualListField mediaDualListField,
                      InputUrlGrid inputUrls,
                      ImageField logo,
                      EventBus eventBus,
                      AdmMessages messages,
                      ChannelDisplayNumberCell channelDisplayNumberCellsComboBox
                      ) {
        super(eventBus, driver);
        this.type = channelTypeComboBox;
        this.epgSourceChannel = epgSourceChannelComboBox;
        this.aspectRatio = aspectRatioComboBox;
        this.ageGroup = ageGroupComboBox;
        this.rightholderContract = rightHolderContractComboBox;
        // The ordinary and time-shift CAS config boxes each take a separate provider call instead
        // of sharing one reference.
        this.casConfig = casConfigComboBoxProvider.get();
        this.timeShiftCasConfig = casConfigComboBoxProvider.get();
        this.activeInputUrl = inputUrlComboBoxProvider.get();
        this.mediaList = mediaDualListField;
        this.tags = channelTagDualListField;
        this.dvrServer = dvrServerComboBox;
        this.favorites = favoriteDualListField;
        this.messages = messages;
        this.logo = logo;
        this.displayNumber = channelDisplayNumberCellsComboBox;
        this.inputUrls = inputUrls;
        this.textFieldProvider = textFieldProvider;
        // This has to run after inputUrls, messages and textFieldProvider are assigned above,
        // because it reads all three; it works on the injected grid before binding.
        initInputURLGridEditing();

        // Provided fields must already be assigned here, because UiBinder places those exact
        // instances instead of creating its own; the driver is initialized only after binding,
        // when every field exists.
        Widget widget = binder.createAndBindUi(this);
        initWidget(widget);
        driver.initialize(this);
    }

    @Override
    public void setUiHandlers(ChannelEditorUiHandlers uiHandlers) {
        this.uiHandlers = uiHandlers;
    }

    public ChannelEditorUiHandlers getUiHandlers() {
        return uiHandlers;
    }

    @Override
    public String getWindowHeading(Channel entity) {
        // A null id marks an unsaved channel, which gets the newChannel heading; a saved channel
        // named "News" gets the channel label, then ": News".
        if (entity.getId() == null) {
            return messages.newChannel();
        } else {
            return messages.channel() + ": " + entity.getDisplayName();
        }
    }

    @Override
    public void edit(Channel entity) {
        // An unsaved channel has no input URLs to choose from, so the active-URL combo is
        // disabled. For a saved channel, the store is cleared first so that entries from a
        // previously edited channel don't linger, and then it is filled with this channel's URLs.
        if (entity.getId() == null) {
            activeInputUrl.disable();
        } else {
            activeInputUrl.enable();
            activeInputUrl.getStore().clear();
            activeInputUrl.getStore().addAll(entity.getInputUrls());
        }
        // The driver copies the bound properties into the fields; logo and epgSourceTypeName are
        // marked Ignore, so they are filled by hand right after.
        super.edit(entity);
        logo.setValue(entity.getLogo());
        EpgSourceChannel value
                = entity.getEpgSourceChannel();
        // The source name is written only when both the EPG channel and its source are present.
        if (value != null && value.getSource() != null) {
            epgSourceTypeName.setText(value.getSource().getEpgSourceName());
        }

        // With no display number, the field is disabled while the next number is requested;
        // setChannelNumber later fills it in and enables it again.
        if (entity.getDisplayNumber() == null) {
            displayNumber.disable();
            getUiHandlers().getNextChannelNumber();
        }
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        addValidators();
    }

    private void addValidators() {
        // The pattern must match the whole text and accepts only ASCII letters, digits and
        // underscores: "news_24" passes, while "news-24" and "канал" fail.
        textName.addValidator(new RegExValidator("^[a-zA-Z0-9_]+$", messages.channel_text_name_validate_failed()));
    }


    @UiHandler("importEpgSourceButton")
    void onImportEpgSourceButton(SelectEvent event) {
        // The import starts only when the selected EPG channel has a source, and it passes on that
        // source's id; with nothing selected, the click does nothing.
        EpgSourceChannel epgSourceChannel = this.epgSourceChannel.getValue();
        if (epgSourceChannel != null && epgSourceChannel.getSource() != null) {
            getUiHandlers().startEpgSourceImport(this.epgSourceChannel.getValue().getSource().getId());
        }
    }

    @UiHandler("epgSourceChannel")
    void onSelectionEpgSource(SelectionEvent<EpgSourceChannel> event) {
        EpgSourceChannel channel = event.getSelectedItem();
        // A cleared selection, or a channel without a source, blanks the label rather than leaving
        // the previous name; the selected item is then set as the combo's value explicitly.
        epgSourceTypeName.setText(channel != null && channel.getSource() != null
                ? channel.getSource().getEpgSourceName() : "");
        this.epgSourceChannel.setValue(channel);
    }

    @Override
    public void setDefaultTimeShiftDepth(String defaultTimeShiftDepth) {
        // The default goes in as placeholder text, so the field stays empty and the channel's own
        // value is not overwritten.
        timeShiftDepth.setEmptyText(defaultTimeShiftDepth);
    }

    @Override
    public void setChannelNumber(Integer number) {
        displayNumber.setValue(number);
        displayNumber.enable();
    }

    public void setImageResourceDelegate(ResourceDelegate<? extends AbstractImageResource> imageResourceResourceDelegate) {
        logo.setImageResourceDelegate(imageResourceResourceDelegate);
    }

    public void setServerHost(String serverHost) {
        logo.setServerHost(serverHost);
    }

    public Image getLogo() {
        ImageEntity imageEntity = logo.getValue();
        // Converts the field's ImageEntity into the model's Image; an empty image field yields
        // null.
        if (imageEntity != null) {
            return new Image(imageEntity);
        }
        return null;
    }

    private void initInputURLGridEditing() {
        TextField nameEditor = this.textFieldProvider.get();
        nameEditor.addValidator(new StartsWithValidator(messages, Arrays.asList("udp://")));
        nameEditor.setValidateOnBlur(true);
        nameEditor.setAllowBlank(false);
        RowEditingImprovedGrid<InputUrl> inputURLsGridEditing
                = new RowEditingImprovedGrid<InputUrl>(this.inputUrls) {
            @Override
            public InputUrl createEntity() {
                // A new row is linked to the channel as currently entered, which is obtained by
                // flushing the driver, so the InputUrl refers to the channel being edited.
                Channel currentSelection = driverFlushEntity();
                InputUrl inputUrl = new InputUrl();
                inputUrl.setChannel(currentSelection);
                return inputUrl;
            }
        };
        // Registers the validated text field as the row editor for the grid's name column.
        inputURLsGridEditing.addEditor(this.inputUrls.getNameColumnConfig(), nameEditor);
    }
}
