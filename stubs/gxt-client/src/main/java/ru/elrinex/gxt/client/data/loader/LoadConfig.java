// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.data.loader;

import com.sencha.gxt.data.shared.loader.FilterPagingLoadConfig;

/**
 * The load config of the library's loaders: offset, limit, sort infos and filters.
 */
public interface LoadConfig extends FilterPagingLoadConfig {
}
