// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.ui.form;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.text.shared.SafeHtmlRenderer;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.data.shared.LabelProvider;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.SortInfo;
import com.sencha.gxt.data.shared.SortInfoBean;
import com.sencha.gxt.data.shared.loader.FilterConfig;
import com.sencha.gxt.data.shared.loader.LoadResultListStoreBinding;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;
import com.sencha.gxt.widget.core.client.form.ComboBox;

import ru.elrinex.gxt.client.data.loader.LoadConfig;
import ru.elrinex.gxt.client.data.loader.LoadConfigBean;
import ru.elrinex.gxt.client.data.loader.RestPagingLoader;
import ru.elrinex.gxt.client.dispatch.rest.RestProxy;
import ru.elrinex.gxt.client.util.FilterConfigFactory;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

/**
 * Combo box whose items come from the list call of a resource. The typed text is searched in the filter field
 * ("field;like;%text%"), the items are sorted by the sort field, and the filter configs added to the box go with each
 * load. Clicking the trigger lists all items (that pass the filter configs).
 */
public class RemoteComboBox<T, ID, R extends AbstractCrudResource<T, ID>> extends ComboBox<T> {

    private final List<FilterConfig> filterConfigs = new ArrayList<FilterConfig>();
    private RestPagingLoader<T, ID, R> loader;
    private String filterField;
    private String sortField;
    private String query = "";

    public RemoteComboBox(ModelKeyProvider<T> keyProvider, LabelProvider<T> labelProvider, ResourceDelegate<R> resourceDelegate) {
        this(new ComboBoxCell<T>(new ListStore<T>(keyProvider), labelProvider), resourceDelegate);
    }

    public RemoteComboBox(ModelKeyProvider<T> keyProvider, LabelProvider<T> labelProvider, ResourceDelegate<R> resourceDelegate,
            SafeHtmlRenderer<T> itemRenderer) {
        this(new ComboBoxCell<T>(new ListStore<T>(keyProvider), labelProvider, itemRenderer), resourceDelegate);
    }

    private RemoteComboBox(ComboBoxCell<T> cell, ResourceDelegate<R> resourceDelegate) {
        super(cell);
        setUseQueryCache(false);
        setTriggerAction(ComboBoxCell.TriggerAction.ALL);
        addBeforeQueryHandler(event -> query = event.getQuery() == null ? "" : event.getQuery());
        reloadData(new RestProxy<T, ID, R>(resourceDelegate));
    }

    @Override
    public RestPagingLoader<T, ID, R> getLoader() {
        return loader;
    }

    /**
     * Lists the items through another proxy (e.g. another list call of the resource) and loads them.
     */
    public void reloadData(RestProxy<T, ID, R> proxy) {
        if (proxy == null) {
            return;
        }
        boolean first = loader == null;
        loader = new RestPagingLoader<T, ID, R>(proxy, new LoadConfigBean(0, 0));
        loader.addLoadHandler(new LoadResultListStoreBinding<LoadConfig, T, PagingLoadResult<T>>(getStore()));
        // the typed text applies to the load it started; a load started by the program lists all
        loader.addLoadHandler(event -> query = "");
        loader.addBeforeLoadHandler(event -> {
            LoadConfig config = event.getLoadConfig();
            config.getFilters().addAll(filterConfigs);
            if (filterField != null && !query.isEmpty()) {
                config.getFilters().add(newLikeFilter(filterField, query));
            }
            List<SortInfo> sort = new ArrayList<SortInfo>();
            if (sortField != null) {
                sort.add(new SortInfoBean(sortField, SortDir.ASC));
            }
            config.setSortInfo(sort);
        });
        // a remote loader sets the box's min chars to 4: typing one character searches
        int minChars = first ? 1 : getMinChars();
        setLoader(loader);
        setMinChars(minChars);
        if (!first) {
            loader.load();
        }
    }

    private static FilterConfig newLikeFilter(String field, String text) {
        return FilterConfigFactory.createFilterConfig(field, "like", "%" + text + "%");
    }

    public void setFilterField(String path) {
        this.filterField = path;
    }

    public void setSortField(String path) {
        this.sortField = path;
    }

    public void addFilterConfig(FilterConfig filterConfig) {
        filterConfigs.add(filterConfig);
    }

    /**
     * The filter configs sent with each load; the list may be changed.
     */
    public List<FilterConfig> getFilterConfig() {
        return filterConfigs;
    }
}
