// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.data;

import com.google.gwt.editor.client.Editor.Path;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.PropertyAccess;

/**
 * GXT property access of an entity keyed by its "id" property.
 */
public interface ImprovedPropertyAccess<T, ID> extends PropertyAccess<T> {

    @Path("id")
    ModelKeyProvider<T> key();

    ValueProvider<T, ID> id();
}
