/*
 * Shows the stream types of a media as pairs of media type and CAS config, and can switch the grid
 * into in-place row editing. The constructor builds only the two display columns. setGridEditable,
 * called later with the editor view and two combo boxes, attaches a row editor to those same
 * column configs. New rows are tied to the media held by the editor view, and store changes are
 * committed at once.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid.media;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;

import ru.elrinex.gxt.client.ui.cell.SafeStringCell;
import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.gxt.client.ui.grid.RowEditingImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.CasConfigComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.media.MediaTypeComboBox;
import ru.elrinex.middleware.adm.client.application.widget.editor.media.media.MediaEditorView;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaStreamTypeProperties;
import ru.elrinex.middleware.model.CasConfig;
import ru.elrinex.middleware.model.media.MediaServer;
import ru.elrinex.middleware.model.media.MediaStreamType;

/**
 * Stream types of one media: which media type is delivered under which CAS config.
 */
public class MediaStreamTypeGrid extends ImprovedGrid<MediaStreamType> {
    private ColumnConfig<MediaStreamType, MediaServer.MediaType> mediaTypeColumnConfig;
    private ColumnConfig<MediaStreamType, CasConfig> casConfigColumnConfig;

    @Inject
    public MediaStreamTypeGrid(AdmMessages messages, MediaStreamTypeProperties properties) {
        super(properties.key());

        Builder<MediaStreamType> builder = new Builder<>(this);

        mediaTypeColumnConfig = builder.addColumn(messages.type(), 150, properties.mediaType());
        // The enum is shown through messages: its toString() value is passed to
        // media_mediaStreamTypeOfEnum, and the returned text is what the cell renders.
        mediaTypeColumnConfig.setCell(new SafeStringCell<>(type -> messages.media_mediaStreamTypeOfEnum(type.toString())));
        casConfigColumnConfig = builder.addColumn(messages.casConfig(), 200, properties.casConfig());
        casConfigColumnConfig.setCell(new SafeStringCell<>(CasConfig::getName));

        builder.setAutoExpandColumn(properties.casConfig());

        builder.apply(this);
    }

    /**
     * Rows are edited in place; a new row belongs to the media being edited.
     */
    public void setGridEditable(MediaEditorView view, MediaTypeComboBox mediaTypeComboBox, CasConfigComboBox casConfigComboBox) {
        // Both combos are set to reject blank values, so editing a row requires a chosen media
        // type and a chosen CAS config.
        mediaTypeComboBox.setAllowBlank(false);
        casConfigComboBox.setAllowBlank(false);

        RowEditingImprovedGrid<MediaStreamType> editing = new RowEditingImprovedGrid<MediaStreamType>(this) {
            @Override
            public MediaStreamType createEntity() {
                MediaStreamType mediaStreamType = new MediaStreamType();
                // driverFlushEntity() is called each time a row is created, so the new stream type
                // points at whatever media entity the view returns at that moment.
                mediaStreamType.setMedia(view.driverFlushEntity());
                return mediaStreamType;
            }
        };
        editing.addEditor(mediaTypeColumnConfig, mediaTypeComboBox);
        editing.addEditor(casConfigColumnConfig, casConfigComboBox);
        // With auto-commit on, the GXT store writes edited values straight into the
        // MediaStreamType objects instead of keeping them as pending changes.
        getStore().setAutoCommit(true);
    }
}
