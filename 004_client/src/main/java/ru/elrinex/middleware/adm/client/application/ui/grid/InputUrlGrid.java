/*
 * Builds a one-column grid of InputUrl rows that shows each row's name property under the URL
 * heading; it has no id column and no filters, and the getter exposes that single column.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.InputUrlProperties;
import ru.elrinex.middleware.model.InputUrl;

/**
 * Grid of a channel's input URLs, edited row by row inside the channel editor.
 */
public class InputUrlGrid extends ImprovedGrid<InputUrl> {

    private ColumnConfig<InputUrl, String> nameColumnConfig;

    @Inject
    public InputUrlGrid(AdmMessages messages, InputUrlProperties properties) {
        super(properties.key());

        ImprovedGrid.Builder<InputUrl> builder = new ImprovedGrid.Builder<>(this);
        nameColumnConfig = builder.addColumn(messages.url(), 300, properties.name());
        // The only column also absorbs all spare width, growing past its 300 px start.
        builder.setAutoExpandColumn(properties.name());
        builder.apply(this);
    }

    public ColumnConfig<InputUrl, String> getNameColumnConfig() {
        return nameColumnConfig;
    }
}
