// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.dispatch.rest;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.core.client.Callback;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.SortInfo;
import com.sencha.gxt.data.shared.loader.DataProxy;
import com.sencha.gxt.data.shared.loader.FilterConfig;
import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfig;
import com.sencha.gxt.data.shared.loader.PagingLoadConfig;
import com.sencha.gxt.data.shared.loader.PagingLoadResult;
import com.sencha.gxt.data.shared.loader.PagingLoadResultBean;

import ru.elrinex.gxt.client.data.loader.LoadConfig;
import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

/**
 * GXT data proxy over the list call of a CRUD resource. The GXT sort infos and filter configs become the "sort" and
 * "filter" query strings the server parses: a sorter is "field;ASC" or "field;DESC"; a filter is "key;op;value" with
 * op one of =, !=, like (the value carries its own %), in (comma-separated values), &lt;, &lt;=, &gt;, &gt;=, and
 * dates as epoch milliseconds. The grid filters of GXT are turned into these: string "contains" into like %v%,
 * numeric eq/lt/gt into = &lt; &gt;, boolean into =, date before/after/on into &lt; / &gt; / a day's range, list into
 * in. A filter made with another comparison (FilterConfigFactory, quick search) is sent with that comparison as op.
 */
public class RestProxy<T, ID, R extends AbstractCrudResource<T, ID>> implements DataProxy<LoadConfig, PagingLoadResult<T>> {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    protected final ResourceDelegate<R> resourceDelegate;

    public RestProxy(ResourceDelegate<R> resourceDelegate) {
        this.resourceDelegate = resourceDelegate;
    }

    @Override
    public void load(final LoadConfig loadConfig, final Callback<PagingLoadResult<T>, Throwable> callback) {
        executeRequest(new RestCallback<PagingListResponse<T>>() {
            @Override
            public void onSuccess(PagingListResponse<T> result) {
                List<T> data = result.getData() != null ? result.getData() : new ArrayList<T>();
                int offset = result.getOffset() != null ? result.getOffset().intValue() : loadConfig.getOffset();
                callback.onSuccess(new PagingLoadResultBean<T>(data, (int) result.getTotalLength(), offset));
            }

            @Override
            public void onFailure(Throwable caught) {
                callback.onFailure(caught);
            }
        }, loadConfig, toSorters(loadConfig.getSortInfo()), toFilters(loadConfig));
    }

    /**
     * Sends the list request; override to call another list method of the resource.
     */
    protected void executeRequest(RestCallback<PagingListResponse<T>> restCallback, PagingLoadConfig loadConfig,
            List<String> sorters, List<String> filters) {
        resourceDelegate.withCallback(restCallback)
                .list(Long.valueOf(loadConfig.getOffset()), loadConfig.getLimit(), sorters, filters);
    }

    public static List<String> toSorters(List<? extends SortInfo> sortInfos) {
        List<String> sorters = new ArrayList<String>();
        if (sortInfos != null) {
            for (SortInfo sortInfo : sortInfos) {
                if (sortInfo.getSortField() != null && !sortInfo.getSortField().isEmpty()) {
                    sorters.add(sortInfo.getSortField() + ";" + (sortInfo.getSortDir() == SortDir.DESC ? "DESC" : "ASC"));
                }
            }
        }
        return sorters;
    }

    public static List<String> toFilters(PagingLoadConfig loadConfig) {
        List<String> filters = new ArrayList<String>();
        if (loadConfig instanceof FilterPagingLoadConfig && ((FilterPagingLoadConfig) loadConfig).getFilters() != null) {
            for (FilterConfig filterConfig : ((FilterPagingLoadConfig) loadConfig).getFilters()) {
                addFilter(filters, filterConfig);
            }
        }
        return filters;
    }

    private static void addFilter(List<String> filters, FilterConfig config) {
        String field = config.getField();
        String type = config.getType() == null ? "" : config.getType();
        String comparison = config.getComparison() == null ? "" : config.getComparison();
        String value = config.getValue();
        if (field == null || field.isEmpty()) {
            return;
        }
        switch (type) {
            case "string":
                filters.add(filter(field, "like", "%" + value + "%"));
                return;
            case "numeric":
                filters.add(filter(field, "lt".equals(comparison) ? "<" : "gt".equals(comparison) ? ">" : "=", value));
                return;
            case "boolean":
                filters.add(filter(field, "=", value));
                return;
            case "date":
                if ("before".equals(comparison)) {
                    filters.add(filter(field, "<", value));
                } else if ("after".equals(comparison)) {
                    filters.add(filter(field, ">", value));
                } else {
                    long day = Long.parseLong(value);
                    filters.add(filter(field, ">=", String.valueOf(day)));
                    filters.add(filter(field, "<", String.valueOf(day + DAY_MILLIS)));
                }
                return;
            case "list":
                filters.add(filter(field, "in", value == null ? "" : value.replace("::", ",")));
                return;
            default:
                filters.add(filter(field, comparison.isEmpty() ? "=" : comparison, value));
        }
    }

    private static String filter(String key, String op, String value) {
        return key + ";" + op + ";" + (value == null ? "null" : value);
    }
}
