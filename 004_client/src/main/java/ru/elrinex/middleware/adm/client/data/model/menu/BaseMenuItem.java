/*
 * Holds the fixed id, label and icon shared by all main menu items; subclasses add a link or
 * children.
 */
package ru.elrinex.middleware.adm.client.data.model.menu;

import com.google.gwt.resources.client.ImageResource;

/**
 * A node of the main menu: the id is the node's key in the menu store.
 */
public abstract class BaseMenuItem {

    /**
     * Must be unique, since the store keys nodes by it.
     */
    private final String id;
    private final String text;
    private final ImageResource icon;

    protected BaseMenuItem(String id, String text, ImageResource icon) {
        this.id = id;
        this.text = text;
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public ImageResource getIcon() {
        return icon;
    }
}
