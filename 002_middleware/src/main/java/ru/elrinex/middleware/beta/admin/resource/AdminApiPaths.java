/*
 * Root path that the beta channel, command and config resources prefix to their own PATH.
 */
package ru.elrinex.middleware.beta.admin.resource;

public class AdminApiPaths {

    public static final String ROOT = "/admin/beta/rest";
}
