/*
 * GXT property access for menu items, giving the tree a key and a label.
 */
package ru.elrinex.middleware.adm.client.data.model.menu;

import com.google.gwt.editor.client.Editor.Path;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.PropertyAccess;

public interface BaseMenuItemProperties extends PropertyAccess<BaseMenuItem> {

    @Path("id")
    ModelKeyProvider<BaseMenuItem> key();

    ValueProvider<BaseMenuItem, String> text();
}
