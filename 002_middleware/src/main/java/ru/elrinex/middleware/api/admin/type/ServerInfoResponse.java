/*
 * Bean sent to the admin UI describing the server and the current admin. The boolean global is a
 * primitive and reads false unless set.
 */
package ru.elrinex.middleware.api.admin.type;

import java.util.Date;

/**
 * Server time, the logged-in admin and the installed and available versions.
 */
public class ServerInfoResponse {
    /**
     * A mutable java.util.Date whose reference is stored and returned as is.
     */
    private Date currentTime;
    private String fullname;
    private boolean global;
    /**
     * The installed and available versions are independent strings. No comparison is made here, so
     * equal or null values are left for the reader to judge.
     */
    private String version;
    private String availableVersion;

    public Date getCurrentTime() { return currentTime; }
    public void setCurrentTime(Date currentTime) { this.currentTime = currentTime; }
    public String getFullname() { return fullname; }
    public void setFullname(String fullname) { this.fullname = fullname; }
    public boolean isGlobal() { return global; }
    public void setGlobal(boolean global) { this.global = global; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public String getAvailableVersion() { return availableVersion; }
    public void setAvailableVersion(String availableVersion) { this.availableVersion = availableVersion; }
}
