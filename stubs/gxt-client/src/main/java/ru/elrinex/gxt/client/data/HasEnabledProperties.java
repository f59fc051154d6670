// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.data;

import com.sencha.gxt.core.client.ValueProvider;

/**
 * Property access of an entity with an enabled flag.
 */
public interface HasEnabledProperties<T> {

    ValueProvider<T, Boolean> enabled();
}
