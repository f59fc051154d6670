// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.data.loader;

import java.util.ArrayList;

import com.sencha.gxt.data.shared.loader.FilterConfig;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;
import com.sencha.gxt.data.shared.loader.PagingLoader;

import ru.elrinex.gxt.client.dispatch.rest.RestProxy;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

/**
 * Paging loader over a {@link RestProxy}. The initial config is reused for every load (offset, limit and sort are
 * kept); its filters are emptied before each load, so the before-load handlers (column filters, quick search, parent
 * filters) add the filters of this load afresh.
 */
public class RestPagingLoader<T, ID, R extends AbstractCrudResource<T, ID>>
        extends PagingLoader<LoadConfig, PagingLoadResult<T>> {

    private final RestProxy<T, ID, R> restProxy;

    public RestPagingLoader(RestProxy<T, ID, R> proxy, LoadConfig initial) {
        super(proxy);
        this.restProxy = proxy;
        setRemoteSort(true);
        useLoadConfig(initial);
    }

    public RestProxy<T, ID, R> getRestProxy() {
        return restProxy;
    }

    @Override
    protected LoadConfig newLoadConfig() {
        return new LoadConfigBean();
    }

    @Override
    public boolean load(LoadConfig loadConfig) {
        loadConfig.setFilters(new ArrayList<FilterConfig>());
        return super.load(loadConfig);
    }
}
