// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.ui.grid;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.editor.client.IsEditor;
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

    public ImprovedGrid(ModelKeyProvider<T> keyProvider) {
        super(new ListStore<T>(keyProvider), new ColumnModel<T>(new ArrayList<ColumnConfig<T, ?>>()));
        getView().setForceFit(true);
        getView().setStripeRows(true);
        setLoadMask(true);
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
