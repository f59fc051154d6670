// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.action;

/**
 * An action on the entities of a grid or an editor, shown as a menu item or a button labelled with its text name.
 */
public interface EntityAction {

    void execute();

    String getTextName();
}
