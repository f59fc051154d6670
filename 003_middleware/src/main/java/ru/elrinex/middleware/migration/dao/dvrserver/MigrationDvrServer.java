/*
 * Abstract holder for a DVR server row in the channel URL migration. Each concrete subclass fixes
 * dvrServerType in its constructor. Fields are protected so subclasses can set them directly.
 * channels starts empty and has no setter, so callers fill it through getChannels(). Adding a
 * channel there does not set that channel's dvrServer; MigrationChannel.setDvrServer does that
 * separately.
 */
package ru.elrinex.middleware.migration.dao.dvrserver;

import java.util.ArrayList;
import java.util.List;

import ru.elrinex.middleware.migration.dao.MigrationChannel;

/**
 * Frozen copy of the DVR server model (dvr_server row) for the channel URL migration.
 */
public abstract class MigrationDvrServer {

    protected Integer id;
    protected String name;
    /**
     * Boxed, so a row with no default depth leaves it null.
     */
    protected Integer defaultTimeShiftDepthSeconds;
    protected String dvrServerType;
    protected String baseUrl;
    /**
     * Final in practice: there is no setter, and getChannels hands out this same list for callers
     * to change.
     */
    protected List<MigrationChannel> channels = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getDefaultTimeShiftDepthSeconds() {
        return defaultTimeShiftDepthSeconds;
    }

    public void setDefaultTimeShiftDepthSeconds(Integer defaultTimeShiftDepthSeconds) {
        this.defaultTimeShiftDepthSeconds = defaultTimeShiftDepthSeconds;
    }

    public String getDvrServerType() {
        return dvrServerType;
    }

    public void setDvrServerType(String dvrServerType) {
        this.dvrServerType = dvrServerType;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public List<MigrationChannel> getChannels() {
        return channels;
    }

    @Override
    public String toString() {
        // Leaves channels out, which keeps the output short and avoids walking back into each
        // channel.
        return "MigrationDvrServer{id=" + id + ", type=" + dvrServerType + ", name='" + name + "'}";
    }
}
