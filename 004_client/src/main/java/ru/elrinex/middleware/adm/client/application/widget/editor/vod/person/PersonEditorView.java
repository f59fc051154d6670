/*
 * Edits a person with a GWT editor driver covering full name, kinopoisk id and photo, and lets the
 * user request imported data by an IMDb id. The presenter sets the photo field's resource delegate
 * and server host through this view and reads the photo back as an Image. The import button hands
 * the typed IMDb id to the UI handlers, which the presenter registers through setUiHandlers before
 * any click.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vod.person;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.widget.core.client.event.SelectEvent;
import com.sencha.gxt.widget.core.client.form.IntegerField;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.ui.form.image.ImageField;
import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractImageResource;
import ru.elrinex.gxt.shared.dispatch.rest.response.ImageEntity;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.model.vod.Person;

public class PersonEditorView extends AbstractEditorView<Person, Integer> implements PersonEditorPresenter.MyView {

    @UiField
    TextField fullname;

    @UiField
    IntegerField kinopoiskId;

    /**
     * Ignored by the driver, so the IMDb id is never read from or written to the Person; it only
     * feeds the import button.
     */
    @UiField @Editor.Ignore
    TextField imdbId;

    /**
     * The person's photo, uploaded from a file or a URL to a temp key; provided, so it is set
     * before createAndBindUi.
     */
    @UiField(provided = true)
    ImageField photo;

    /**
     * Null until the presenter calls setUiHandlers; the import handler calls through it without a
     * null check.
     */
    private PersonEditorUiHandlers uiHandlers;

    @Override
    public void setUiHandlers(PersonEditorUiHandlers uiHandlers) {
        this.uiHandlers = uiHandlers;
    }

    public PersonEditorUiHandlers getUiHandlers() {
        return this.uiHandlers;
    }

    interface Binder extends UiBinder<Widget, PersonEditorView> {
    }

    interface Driver extends SimpleBeanEditorDriver<Person, PersonEditorView> {
    }

    protected AdmMessages messages;

    @Inject
    PersonEditorView(
            Binder binder,
            EventBus eventBus,
            Driver driver,
            AdmMessages messages,
            ImageField photo
    ) {
        // The photo is assigned before createAndBindUi because it is a provided field; the driver
        // is initialized only after binding so that every bound field exists.
        super(eventBus, driver);
        this.messages = messages;
        this.photo = photo;

        initWidget(binder.createAndBindUi(this));
        driver.initialize(this);
    }

    @Override
    public String getWindowHeading(Person vodContent) {
        // A null id means the person is not yet saved, so the generic heading is shown instead of
        // the name.
        if (vodContent.getId() == null) {
            return messages.newPerson();
        }
        return messages.person() + ": " + vodContent.getFullname();
    }

    public void setImageResourceDelegate(ResourceDelegate<? extends AbstractImageResource> imageResourceDelegate) {
        photo.setImageResourceDelegate(imageResourceDelegate);
    }

    public void setServerHost(String serverHost) {
        photo.setServerHost(serverHost);
    }

    /**
     * Wraps the field's current ImageEntity in a new Image, and returns null when no photo is set,
     * so callers must handle a missing photo.
     */
    public Image getPhoto() {
        ImageEntity imageEntity = photo.getValue();
        if (imageEntity != null) {
            return new Image(imageEntity);
        }
        return null;
    }

    @UiHandler("importPersonButton")
    void onImportPersonButton(SelectEvent event) {

        // Empty or null input is ignored, so no import request is sent without an id.
        String imdbIdV = imdbId.getValue();
        if (imdbIdV != null && !imdbIdV.isEmpty()) {
            getUiHandlers().getImportData(imdbIdV);
        }
    }
}
