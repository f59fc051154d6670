/*
 * Bean read from the update server's reply. A field missing from the reply stays null.
 * currentVersion is a plain string and is not parsed here.
 */
package ru.elrinex.middleware.api.admin.response;

/**
 * The update server's answer: the operator token and the latest version.
 */
public class SuccessResponse {
    private String token;
    private String currentVersion;

    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
    public String getCurrentVersion() { return currentVersion; }
    public void setCurrentVersion(String currentVersion) { this.currentVersion = currentVersion; }
}
