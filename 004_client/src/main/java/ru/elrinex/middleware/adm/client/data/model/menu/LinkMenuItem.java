/*
 * Extends the base menu entry with one navigation token, which is fixed at construction and handed
 * back unchanged by getToken.
 */
package ru.elrinex.middleware.adm.client.data.model.menu;

import com.google.gwt.resources.client.ImageResource;

/**
 * A menu entry that opens the place of its token.
 */
public class LinkMenuItem extends BaseMenuItem {

    private final String token;

    public LinkMenuItem(String id, String token, String text, ImageResource icon) {
        super(id, text, icon);
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
