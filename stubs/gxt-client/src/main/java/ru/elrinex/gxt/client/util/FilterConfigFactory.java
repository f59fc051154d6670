// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.util;

import com.sencha.gxt.data.shared.loader.FilterConfig;
import com.sencha.gxt.data.shared.loader.FilterConfigBean;

/**
 * Makes the filter configs the screens add to a load; RestProxy sends them as "field;comparison;value" (the
 * comparison is the server's op: =, !=, like, in, &lt;, &lt;=, &gt;, &gt;=; "=" when not given).
 */
public final class FilterConfigFactory {

    /** Key of the quick-search filter; the server searches its value in the entity's quick-search fields. */
    public static final String QUICK_SEARCH_FILTER = "_quick_search_filter_";

    private FilterConfigFactory() {
    }

    public static FilterConfig createFilterConfig(String field, String value) {
        return createFilterConfig(field, "=", value, "");
    }

    public static FilterConfig createFilterConfig(String field, String comparison, String value) {
        return createFilterConfig(field, comparison, value, "");
    }

    public static FilterConfig createFilterConfig(String field, String comparison, String value, String type) {
        FilterConfigBean config = new FilterConfigBean();
        config.setField(field);
        config.setComparison(comparison);
        config.setValue(value);
        config.setType(type);
        return config;
    }

    public static FilterConfig createQuickSearchFilterConfig(String value) {
        return createFilterConfig(QUICK_SEARCH_FILTER, "like", value);
    }
}
