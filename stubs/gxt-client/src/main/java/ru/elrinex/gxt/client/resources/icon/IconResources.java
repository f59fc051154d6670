// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.resources.icon;

import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;

/**
 * The library's icons (toolbar buttons, context menus, the image field).
 */
public interface IconResources extends ClientBundle {

    ImageResource add();

    ImageResource edit();

    ImageResource delete();

    ImageResource refresh();

    ImageResource search();

    ImageResource save();

    ImageResource upload();
}
