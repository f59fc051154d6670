// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.ui.grid;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.google.gwt.cell.client.AbstractCell;
import com.google.gwt.core.client.GWT;
import com.google.gwt.editor.client.IsEditor;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.inject.Inject;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.loader.ListLoader;
import com.sencha.gxt.data.client.editor.ListStoreEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.filters.Filter;
import com.sencha.gxt.widget.core.client.grid.filters.GridFilters;

import ru.elrinex.gxt.client.data.NullSafeValueProvider;
import ru.elrinex.gxt.client.data.loader.RestPagingLoader;
import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.client.ui.cell.BooleanCell;

/**
 * GXT grid whose columns and column filters are set up with its {@link Builder}. In a grid presenter it lists a
 * resource through a {@link RestPagingLoader} (remote sort and filters); in an editor form it is the editor of a
 * List property (its store is edited through a ListStoreEditor).
 */
public class ImprovedGrid<T> extends Grid<T> implements IsEditor<ListStoreEditor<T>> {

    private final List<Filter<T, ?>> filters = new ArrayList<Filter<T, ?>>();
    private GridFilters<T> filterPlugin;
    private ListStoreEditor<T> listStoreEditor;
    private GMessages messages = GWT.create(GMessages.class);

    public ImprovedGrid(ModelKeyProvider<T> keyProvider) {
        super(new ListStore<T>(keyProvider), new ColumnModel<T>(new ArrayList<ColumnConfig<T, ?>>()));
        getView().setForceFit(true);
        getView().setStripeRows(true);
        setLoadMask(true);
    }

    /**
     * The client's texts (a grid made by GIN gets them); the Date values of the columns are shown in their date-time
     * format.
     */
    @Inject
    public void setMessages(GMessages messages) {
        this.messages = messages;
    }

    @SuppressWarnings("unchecked")
    @Override
    public RestPagingLoader<T, ?, ?> getLoader() {
        return (RestPagingLoader<T, ?, ?>) super.getLoader();
    }

    /**
     * Sets the loader of the grid; the column filters then go to the server with each load.
     */
    @Override
    public void setLoader(ListLoader<?, ?> loader) {
        super.setLoader(loader);
        if (filterPlugin == null && loader instanceof RestPagingLoader) {
            createFilterPlugin((RestPagingLoader<?, ?, ?>) loader);
        }
    }

    /**
     * The column filters: remote when the grid has a loader, else local on the store.
     */
    public GridFilters<T> getFilterPlugin() {
        if (filterPlugin == null) {
            createFilterPlugin(getLoader());
        }
        return filterPlugin;
    }

    private void createFilterPlugin(RestPagingLoader<?, ?, ?> loader) {
        filterPlugin = loader != null ? new GridFilters<T>(loader) : new GridFilters<T>();
        filterPlugin.initPlugin(this);
        for (Filter<T, ?> filter : filters) {
            filterPlugin.addFilter(filter);
        }
    }

    @Override
    protected void onAttach() {
        getFilterPlugin();
        super.onAttach();
    }

    @Override
    public ListStoreEditor<T> asEditor() {
        if (listStoreEditor == null) {
            listStoreEditor = new ListStoreEditor<T>(getStore());
        }
        return listStoreEditor;
    }

    void addFilter(Filter<T, ?> filter) {
        filters.add(filter);
        if (filterPlugin != null) {
            filterPlugin.addFilter(filter);
        }
    }

    /**
     * Collects the columns and filters of a grid, then {@link #apply(ImprovedGrid)} sets them.
     */
    public static class Builder<T> {
        private final ImprovedGrid<T> grid;
        private final List<ColumnConfig<T, ?>> columns = new ArrayList<ColumnConfig<T, ?>>();
        private final List<Filter<T, ?>> filters = new ArrayList<Filter<T, ?>>();
        private ValueProvider<T, ?> autoExpandProvider;

        public Builder(ImprovedGrid<T> grid) {
            this.grid = grid;
        }

        public <V> ColumnConfig<T, V> addIdColumn(ValueProvider<? super T, V> idProvider) {
            ColumnConfig<T, V> column = addColumn("Id", 30, idProvider);
            column.setHidden(true);
            return column;
        }

        public <V> ColumnConfig<T, V> addColumn(String header, int width, ValueProvider<? super T, V> valueProvider) {
            ColumnConfig<T, V> column = new ColumnConfig<T, V>(valueProvider, width, header);
            // a Date in the date-time format of the texts, any other value as a grid shows it without a cell
            column.setCell(new AbstractCell<V>() {
                @Override
                public void render(Context context, V value, SafeHtmlBuilder sb) {
                    String text = value instanceof Date ? DateTimeFormat.getFormat(grid.messages.dateTime_dateTimeFormat())
                            .format((Date) value) : value == null ? "" : value.toString();
                    sb.append(text.isEmpty() ? SafeHtmlUtils.fromTrustedString("&#160;") : SafeHtmlUtils.fromString(text));
                }
            });
            columns.add(column);
            return column;
        }

        /**
         * A column of a property of a property (e.g. the type's name); null-safe, its path is "type.name".
         */
        public <X, V> ColumnConfig<T, V> addColumn(String header, int width, ValueProvider<T, X> valueProvider,
                ValueProvider<X, V> nestedValueProvider) {
            return addColumn(header, width, NullSafeValueProvider.buildFrom(valueProvider).and(nestedValueProvider).done());
        }

        public ColumnConfig<T, Boolean> addEnabledColumn(String header, int width, ValueProvider<? super T, Boolean> valueProvider) {
            ColumnConfig<T, Boolean> column = addColumn(header, width, valueProvider);
            column.setCell(new BooleanCell());
            return column;
        }

        public void addFilter(Filter<T, ?> filter) {
            filters.add(filter);
        }

        public void setAutoExpandColumn(ValueProvider<T, ?> valueProvider) {
            this.autoExpandProvider = valueProvider;
        }

        public void apply(ImprovedGrid<T> target) {
            target.reconfigure(target.getStore(), new ColumnModel<T>(columns));
            if (autoExpandProvider != null) {
                for (ColumnConfig<T, ?> column : columns) {
                    if (column.getValueProvider().getPath().equals(autoExpandProvider.getPath())) {
                        target.getView().setAutoExpandColumn(column);
                    }
                }
            }
            for (Filter<T, ?> filter : filters) {
                target.addFilter(filter);
            }
        }
    }
}
