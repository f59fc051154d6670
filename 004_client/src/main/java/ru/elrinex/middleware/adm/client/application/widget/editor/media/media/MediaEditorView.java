/*
 * Form for a media entry. Its server, purpose, media type and stream type widgets are injected and
 * passed to UiBinder as provided fields. Before the layout is built, the stream type grid receives
 * the view itself plus two more injected combo boxes for its rows. The editor driver is then
 * initialized to bind name, mediaServer, resourceId, purposes, defaultTimeShiftDepth,
 * noCasMediaType and mediaStreamTypes to the Media properties of the same name. The heading shows
 * the media name once it has an id.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.media.media;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.IntegerSpinnerField;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.CasConfigComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.MediaPurposeDualListField;
import ru.elrinex.middleware.adm.client.application.ui.form.MediaServerComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.media.MediaTypeComboBox;
import ru.elrinex.middleware.adm.client.application.ui.grid.media.MediaStreamTypeGrid;
import ru.elrinex.middleware.model.media.Media;

/**
 * Editor form of a media: the stream with the given resource id on one media server, its purposes,
 * the media type used without CAS, and its stream types per CAS config.
 */
public class MediaEditorView extends AbstractEditorView<Media, Integer> {

    interface Driver extends SimpleBeanEditorDriver<Media, MediaEditorView> {
    }

    interface Binder extends UiBinder<Widget, MediaEditorView> {
    }

    @UiField
    TextField name;
    @UiField(provided = true)
    MediaServerComboBox mediaServer;
    @UiField
    TextField resourceId;
    @UiField(provided = true)
    MediaPurposeDualListField purposes;
    @UiField
    IntegerSpinnerField defaultTimeShiftDepth;
    @UiField(provided = true)
    MediaTypeComboBox noCasMediaType;
    @UiField(provided = true)
    MediaStreamTypeGrid mediaStreamTypes;

    protected AdmMessages messages;

    /**
     * Two MediaTypeComboBox instances are injected. noCasMediaType is placed on the form, and
     * streamMediaType is used only by the grid.
     */
    @Inject
    MediaEditorView(Binder binder, EventBus eventBus, Driver driver, AdmMessages messages,
                    MediaServerComboBox mediaServer,
                    MediaPurposeDualListField purposes,
                    MediaTypeComboBox noCasMediaType,
                    MediaStreamTypeGrid mediaStreamTypes,
                    MediaTypeComboBox streamMediaType,
                    CasConfigComboBox streamCasConfig) {
        super(eventBus, driver);
        this.messages = messages;
        this.mediaServer = mediaServer;
        this.purposes = purposes;
        this.noCasMediaType = noCasMediaType;
        this.mediaStreamTypes = mediaStreamTypes;
        // The row editors of the stream type grid are not bound by the driver.
        mediaStreamTypes.setGridEditable(this, streamMediaType, streamCasConfig);

        // createAndBindUi places the provided widgets, the already configured grid among them,
        // into the layout. driver.initialize follows so it sees them.
        initWidget(binder.createAndBindUi(this));
        driver.initialize(this);
    }

    @Override
    public String getWindowHeading(Media entity) {
        if (entity.getId() == null) {
            return messages.newMedia();
        }
        // No else branch: a non-null id falls through to the media name.
        return messages.mainMenu_media() + ": " + entity.getName();
    }
}
