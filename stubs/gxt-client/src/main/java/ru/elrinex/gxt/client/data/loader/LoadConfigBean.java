// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.data.loader;

import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfigBean;

/**
 * Bean of {@link LoadConfig}; its filter list is mutable.
 */
public class LoadConfigBean extends FilterPagingLoadConfigBean implements LoadConfig {

    public LoadConfigBean() {
    }

    public LoadConfigBean(int offset, int limit) {
        setOffset(offset);
        setLimit(limit);
    }
}
