/*
 * Builds the grid of Media records from a Builder bound to this grid. The constructor passes the
 * key provider to the parent, adds four columns, then attaches one filter per column from that
 * column's value provider. It then marks the auto-expand column and finally applies the setup. The
 * column configs stay in fields so the filters can reuse their value providers and other code can
 * reach single columns through the getters.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid.media;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaProperties;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaServerProperties;
import ru.elrinex.middleware.model.media.Media;

public class MediaGrid extends ImprovedGrid<Media> {
    /**
     * Set once in the constructor from the builder's return values; the getters hand out these
     * same instances.
     */
    private ColumnConfig<Media, Integer> idColumnConfig;
    private ColumnConfig<Media, String> resourceIdColumnConfig;
    private ColumnConfig<Media, String> nameColumnConfig;
    private ColumnConfig<Media, String> mediaServerColumnConfig;

    @Inject
    public MediaGrid(AdmMessages admMessages, MediaProperties mediaProperties, MediaServerProperties mediaServerProperties) {
        // The Media key provider must go to the parent constructor, which runs before the Builder
        // can be made from this grid.
        super(mediaProperties.key());

        Builder<Media> builder = new Builder<>(this);

        idColumnConfig = builder.addIdColumn(mediaProperties.id());

        // Columns are added in the order name, resource id, media server, each 300 wide, after the
        // id column.
        nameColumnConfig = builder.addColumn(admMessages.media_name(), 300, mediaProperties.name());

        resourceIdColumnConfig = builder.addColumn(admMessages.media_resourceId(), 300, mediaProperties.resourceId());

        // Given both the media's server property and the server's name property, this column is
        // typed String rather than by the server object, which lets a plain StringFilter work on
        // it below.
        mediaServerColumnConfig = builder.addColumn(admMessages.media_mediaServer(), 300, mediaProperties.mediaServer(), mediaServerProperties.name());

        // Filters
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        // Filters come after all columns because each one reads its value provider from a column
        // config; the id column gets a numeric filter with an integer editor, while the three text
        // columns get string filters.
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(resourceIdColumnConfig.getValueProvider()));

        builder.addFilter(new StringFilter<>(mediaServerColumnConfig.getValueProvider()));

        // The resource id column is the one named to auto-expand, not the name column, although
        // both start at 300.
        builder.setAutoExpandColumn(mediaProperties.resourceId());

        // apply runs last, so the columns, the filters and the auto-expand choice are all set
        // before they are applied.
        builder.apply(this);
    }

    public ColumnConfig<Media, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<Media, String> getNameColumnConfig() {
        return nameColumnConfig;
    }

    public ColumnConfig<Media, String> getResourceIdColumnConfig() {
        return resourceIdColumnConfig;
    }

    public ColumnConfig<Media, String> getMediaServerColumnConfig() {
        return mediaServerColumnConfig;
    }
}
