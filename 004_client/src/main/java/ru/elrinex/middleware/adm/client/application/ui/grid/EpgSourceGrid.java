/*
 * Shows EPG sources in a grid whose last two columns are computed from a client-side map rather
 * than from the row itself. The constructor adds the stored columns, then two read-only columns
 * whose value providers look the row's id up in importStatuses, then one filter per filterable
 * column, and finally applies the builder. setImportStatuses replaces the map's contents and
 * redraws the view, so the providers then read the new statuses. The map is the only state shared
 * between that method and the columns. Until that method is first called the map is empty, and
 * both import columns render blank.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.inject.Inject;
import com.sencha.gxt.cell.core.client.ProgressBarCell;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.BooleanFilter;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.elrinex.gxt.client.ui.cell.BooleanCell;
import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.EpgSourceProperties;
import ru.elrinex.middleware.api.admin.dto.EpgSourceImportStatus;
import ru.elrinex.middleware.model.EpgSource;
import ru.elrinex.middleware.util.EpgMergeDepthMode;

/**
 * Grid of EPG sources. Besides the stored fields it shows the stage and the progress of a running
 * import, taken from the last statuses handed to setImportStatuses; those two columns are not
 * sortable, as the server does not store them.
 */
public class EpgSourceGrid extends ImprovedGrid<EpgSource> {
    private ColumnConfig<EpgSource, Integer> idColumnConfig;
    private ColumnConfig<EpgSource, String> nameColumnConfig;
    private ColumnConfig<EpgSource, String> typeColumnConfig;
    private ColumnConfig<EpgSource, String> urlColumnConfig;
    private ColumnConfig<EpgSource, Integer> offsetMinsColumnConfig;
    private ColumnConfig<EpgSource, EpgMergeDepthMode> mergeDepthModeColumnConfig;
    private ColumnConfig<EpgSource, Boolean> activeColumnConfig;
    private ColumnConfig<EpgSource, String> importStatusColumnConfig;
    private ColumnConfig<EpgSource, Double> importProgressColumnConfig;

    /**
     * Statuses of the running imports by source id; a source without an entry is not importing.
     */
    private final Map<Integer, EpgSourceImportStatus> importStatuses = new HashMap<>();

    @Inject
    public EpgSourceGrid(AdmMessages messages, EpgSourceProperties properties) {
        super(properties.key());

        ImprovedGrid.Builder<EpgSource> builder = new ImprovedGrid.Builder<>(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        nameColumnConfig = builder.addColumn(messages.name(), 200, properties.epgSourceName());
        typeColumnConfig = builder.addColumn(messages.type(), 80, properties.epgSourceType());
        urlColumnConfig = builder.addColumn(messages.url(), 250, properties.epgSourceUrl());
        offsetMinsColumnConfig = builder.addColumn(messages.epgSource_offsetMins(), 90, properties.offsetMins());
        mergeDepthModeColumnConfig = builder.addColumn(messages.epgSource_mergeDepthMode(), 150,
                properties.epgMergeDepthMode());
        // The merge-depth column starts hidden, and no filter is added for it below.
        mergeDepthModeColumnConfig.setHidden(true);
        activeColumnConfig = builder.addColumn(messages.enabled(), 80, properties.active());
        // The active flag is drawn through BooleanCell instead of as plain Boolean text.
        activeColumnConfig.setCell(new BooleanCell());

        importStatusColumnConfig = builder.addColumn(messages.epgSource_importStatus(), 120, new ValueProvider<EpgSource, String>() {
            @Override
            public String getValue(EpgSource object) {
                // Looked up by row id at every render, so the cell shows what the map held at the
                // last redraw. No entry, or a status without a stage, gives an empty string;
                // otherwise the stage's toString is passed to epgSource_importStatusOfEnum for its
                // message.
                EpgSourceImportStatus status = importStatuses.get(object.getId());
                return status == null || status.status == null
                        ? "" : messages.epgSource_importStatusOfEnum(status.status.toString());
            }

            // Writes are ignored: the value lives in importStatuses, not in the EpgSource.
            @Override
            public void setValue(EpgSource object, String value) {
            }

            @Override
            public String getPath() {
                // A path name for the computed column; no EpgSource property stands behind it.
                return "importStatus";
            }
        });
        // Not sortable, since the value exists only in the client map.
        importStatusColumnConfig.setSortable(false);
        importProgressColumnConfig = builder.addColumn(messages.epgSource_importProgress(), 150, new ValueProvider<EpgSource, Double>() {
            @Override
            public Double getValue(EpgSource object) {
                EpgSourceImportStatus status = importStatuses.get(object.getId());
                // The stored percentage becomes a fraction for the progress bar cell:
                // percentCompleted 45 gives 0.45. A missing status or percentage gives null, which
                // the cell below renders as nothing.
                return status == null || status.percentCompleted == null ? null : status.percentCompleted / 100d;
            }

            @Override
            public void setValue(EpgSource object, Double value) {
            }

            @Override
            public String getPath() {
                return "importProgress";
            }
        });
        importProgressColumnConfig.setSortable(false);
        // A source that is not importing shows an empty cell rather than a bar at 0%.
        ProgressBarCell progressBarCell = new ProgressBarCell() {
            @Override
            public void render(Context context, Double value, SafeHtmlBuilder sb) {
                if (value != null) {
                    super.render(context, value, sb);
                }
            }
        };
        // The {0} placeholder is filled with the percentage, so the fraction 0.45 is labelled 45%.
        progressBarCell.setProgressText("{0}%");
        // 140 px keeps the bar inside the 150 px column.
        progressBarCell.setWidth(140);
        importProgressColumnConfig.setCell(progressBarCell);

        // Filters cover id, name, type, URL, offset and active; the merge-depth, import-status and
        // import-progress columns get none.
        builder.addFilter(new NumericFilter<>(
                idColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        builder.addFilter(new StringFilter<>(nameColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(typeColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(urlColumnConfig.getValueProvider()));
        builder.addFilter(new NumericFilter<>(
                offsetMinsColumnConfig.getValueProvider(),
                new NumberPropertyEditor.IntegerPropertyEditor())
        );
        // Active is a Boolean column, so it gets a BooleanFilter rather than a text match.
        builder.addFilter(new BooleanFilter<>(activeColumnConfig.getValueProvider()));

        // The URL column takes the spare width.
        builder.setAutoExpandColumn(properties.epgSourceUrl());
        builder.apply(this);
    }

    /**
     * Keeps the statuses of the running imports and redraws the rows with them. A status that is
     * not running is dropped, so its row shows no progress.
     */
    public void setImportStatuses(List<EpgSourceImportStatus> statuses) {
        // The map is cleared first, so a source whose status is missing from the new list, or no
        // longer running, loses its entry and its import cells go blank.
        importStatuses.clear();
        // statuses must not be null; null elements are skipped by the check below.
        for (EpgSourceImportStatus status : statuses) {
            // Boolean.TRUE.equals also treats a null running flag as not running. If two running
            // statuses share an epgSourceId, the later one in the list wins.
            if (status != null && Boolean.TRUE.equals(status.running)) {
                importStatuses.put(status.epgSourceId, status);
            }
        }
        // The import columns read the map only while rendering, so the rows must be redrawn to
        // show the new statuses; false leaves the header as it is.
        getView().refresh(false);
    }

    public ColumnConfig<EpgSource, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<EpgSource, String> getNameColumnConfig() {
        return nameColumnConfig;
    }

    public ColumnConfig<EpgSource, String> getTypeColumnConfig() {
        return typeColumnConfig;
    }

    public ColumnConfig<EpgSource, String> getUrlColumnConfig() {
        return urlColumnConfig;
    }

    public ColumnConfig<EpgSource, Integer> getOffsetMinsColumnConfig() {
        return offsetMinsColumnConfig;
    }

    public ColumnConfig<EpgSource, EpgMergeDepthMode> getMergeDepthModeColumnConfig() {
        return mergeDepthModeColumnConfig;
    }

    public ColumnConfig<EpgSource, Boolean> getActiveColumnConfig() {
        return activeColumnConfig;
    }

    public ColumnConfig<EpgSource, String> getImportStatusColumnConfig() {
        return importStatusColumnConfig;
    }

    public ColumnConfig<EpgSource, Double> getImportProgressColumnConfig() {
        return importProgressColumnConfig;
    }
}
