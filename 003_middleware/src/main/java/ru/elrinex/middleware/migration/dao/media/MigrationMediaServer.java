/*
 * Abstract base for media server rows in the channel URL migration. Subclasses report which media
 * types they serve and build live and DVR URLs for a MigrationMedia. The two-argument overloads
 * call the abstract three-argument forms with onlyBaseUrl false, so subclasses only implement the
 * form with the flag. type holds the subtype name as text.
 */
package ru.elrinex.middleware.migration.dao.media;

import java.util.Set;

/**
 * Frozen copy of the media server model for the channel URL migration: a media_server row plus the
 * row of its subtype table, which shares the id.
 */
public abstract class MigrationMediaServer {

    protected Integer id;
    protected String name;
    /**
     * Plain text set through setType; unlike the DVR server, the base class does not fix it in a
     * constructor.
     */
    protected String type;
    /**
     * A primitive boolean, so a null column value must be mapped to false before it is set.
     */
    protected boolean deviceCompatibilityRestrictedPolicy;
    protected Integer defaultTimeShiftDepth;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isDeviceCompatibilityRestrictedPolicy() {
        return deviceCompatibilityRestrictedPolicy;
    }

    public void setDeviceCompatibilityRestrictedPolicy(boolean deviceCompatibilityRestrictedPolicy) {
        this.deviceCompatibilityRestrictedPolicy = deviceCompatibilityRestrictedPolicy;
    }

    public Integer getDefaultTimeShiftDepth() {
        return defaultTimeShiftDepth;
    }

    public void setDefaultTimeShiftDepth(Integer defaultTimeShiftDepth) {
        this.defaultTimeShiftDepth = defaultTimeShiftDepth;
    }

    public abstract Set<MediaType> getSupportedMediaTypes();

    /**
     * When onlyBaseUrl is true, the subclass returns just the base part; the two-argument overload
     * always passes false.
     */
    public abstract String getLiveUrl(MigrationMedia media, MediaType mediaType, boolean onlyBaseUrl);

    public abstract String getDvrUrlPattern(MigrationMedia media, MediaType mediaType, boolean onlyBaseUrl);

    /**
     * Convenience overload that always asks for the full URL.
     */
    public String getLiveUrl(MigrationMedia media, MediaType mediaType) {
        return getLiveUrl(media, mediaType, false);
    }

    /**
     * Same shape as getLiveUrl: the full DVR pattern, never only the base.
     */
    public String getDvrUrlPattern(MigrationMedia media, MediaType mediaType) {
        return getDvrUrlPattern(media, mediaType, false);
    }

    @Override
    public String toString() {
        return "MigrationMediaServer{id=" + id + ", type=" + type + ", name='" + name + "'}";
    }

    /**
     * Stored by ordinal, so the order is that of the model's MediaServer.MediaType.
     */
    public enum MediaType {
        /**
         * Ordinal 0. Adding a constant at the end keeps stored values valid, but inserting or
         * reordering shifts later ordinals: a new entry placed before DASH would turn a stored 2
         * into that new entry.
         */
        HTTP,
        HLS_MULTI,
        DASH,
        RTMP,
        RTSP,
        HDS,
        MULTICAST,
        HLS_MONO,
        HLS_MULTI_DVR_GAPS,
        HLS_MONO_DVR_GAPS
    }
}
