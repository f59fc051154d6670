/*
 * Reads the server origin from the page location.
 */
package ru.elrinex.middleware.adm.client.rest;

import com.google.gwt.user.client.Window;
import com.google.inject.Singleton;

/**
 * Where the REST resources are served. Their paths are absolute (/admin/rest/...), so the prefix is the origin of the
 * host page: links, image URLs and upload forms built from it reach the same server.
 */
@Singleton
public class RestParams {

    public String getPath() {
        // getProtocol keeps its trailing colon (https:), so only // is added; getHost includes a
        // port when one is set, and no path is appended.
        return Window.Location.getProtocol() + "//" + Window.Location.getHost();
    }
}
