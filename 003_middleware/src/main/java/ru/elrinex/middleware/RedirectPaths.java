/*
 * Keeps URL paths for five front-end areas, each as a bare path, a path with a trailing slash, and
 * a forward view name built from the slashed form.
 */
package ru.elrinex.middleware;

public interface RedirectPaths {
    String ADMIN_REF_PATH_NO_SLASH = "/admin";
    String ADMIN_REF_PATH = "/admin/";
    /**
     * Concatenation gives "forward:/admin/index.html"; Spring MVC treats a forward: view name as a
     * server-side forward to that resource.
     */
    String ADMIN_FORWARD_VIEW_NAME = "forward:" + ADMIN_REF_PATH + "index.html";
    String PORTAL_REF_PATH_NO_SLASH = "/portal";
    String PORTAL_REF_PATH = "/portal/";
    String PORTAL_FORWARD_VIEW_NAME = "forward:" + PORTAL_REF_PATH + "index.html";
    String ACTIVATE_REF_PATH_NO_SLASH = "/activate";
    String ACTIVATE_REF_PATH = "/activate/";
    String ACTIVATE_FORWARD_VIEW_NAME = "forward:" + ACTIVATE_REF_PATH + "index.html";
    String PROVIDER_PORTAL_REF_PATH_NO_SLASH = "/provider";
    String PROVIDER_PORTAL_REF_PATH = "/provider/";
    String PROVIDER_PORTAL_FORWARD_VIEW_NAME = "forward:" + PROVIDER_PORTAL_REF_PATH + "index.html";
    String NOVNC_REF_PATH_NO_SLASH = "/novnc";
    String NOVNC_REF_PATH = "/novnc/";
    String NOVNC_FORWARD_VIEW_NAME = "forward:" + NOVNC_REF_PATH + "index.html";

}
