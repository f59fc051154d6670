/*
 * A menu item that collects child items in the order they are added.
 */
package ru.elrinex.middleware.adm.client.data.model.menu;

import com.google.gwt.resources.client.ImageResource;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu folder; its children reach the store only when they are added under it.
 */
public class FolderMenuItem extends BaseMenuItem {

    private final List<BaseMenuItem> children = new ArrayList<>();

    public FolderMenuItem(String id, String text, ImageResource icon) {
        super(id, text, icon);
    }

    /**
     * Duplicates and nulls are not checked.
     */
    public void addChild(BaseMenuItem child) {
        children.add(child);
    }

    public List<BaseMenuItem> getChildren() {
        // Returns the live list, so changes made through it change the folder's children.
        return children;
    }
}
