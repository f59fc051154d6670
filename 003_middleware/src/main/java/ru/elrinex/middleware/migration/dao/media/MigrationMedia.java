/*
 * Models one media resource: a resource id hosted on a media server, with the stream types it is
 * offered as, its purposes (live or timeshift), a default timeshift depth, an optional non-CAS
 * media type and the channels that use it. equals and hashCode depend only on the server and the
 * resource id. Two records with different ids or lists therefore still compare equal when those
 * two fields match. The three lists start empty. setMediaStreamTypes copies into the existing
 * list, while setPurposes and setChannels replace the list reference.
 */
package ru.elrinex.middleware.migration.dao.media;

import java.util.ArrayList;
import java.util.List;

import ru.elrinex.middleware.migration.dao.MigrationChannel;

public class MigrationMedia {

    public enum Purpose {
        LIVE,
        TIMESHIFT
    }

    public interface FullView {
    }

    protected Integer id;
    protected MigrationMediaServer mediaServer;
    protected String resourceId;
    protected Integer defaultTimeShiftDepth;

    /**
     * Null means no non-CAS media type is set; getNoCasMediaTypeOrdinal passes that null through
     * instead of an ordinal.
     */
    protected MigrationMediaServer.MediaType noCasMediaTypeEntity;
    protected List<MigrationMediaStreamType> mediaStreamTypes = new ArrayList<>();
    protected List<Purpose> purposes = new ArrayList<>();
    protected List<MigrationChannel> channels = new ArrayList<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public MigrationMediaServer getMediaServer() {
        return mediaServer;
    }

    public void setMediaServer(MigrationMediaServer mediaServer) {
        this.mediaServer = mediaServer;
    }

    public Integer getDefaultTimeShiftDepth() {
        return defaultTimeShiftDepth;
    }

    public void setDefaultTimeShiftDepth(Integer defaultTimeShiftDepth) {
        this.defaultTimeShiftDepth = defaultTimeShiftDepth;
    }

    public String getResourceId() {
        return resourceId;
    }

    /**
     * The parameter has a different name, but the value lands in resourceId, which feeds URL
     * building and equality.
     */
    public void setResourceId(String uniqueId) {
        this.resourceId = uniqueId;
    }

    public List<MigrationMediaStreamType> getMediaStreamTypes() {
        return mediaStreamTypes;
    }

    /**
     * Clears and refills the list this object already owns, so a list taken earlier from the
     * getter sees the new contents; the argument must not be null, because addAll throws on null.
     */
    public void setMediaStreamTypes(List<MigrationMediaStreamType> mediaStreamTypes) {
        this.mediaStreamTypes.clear();
        this.mediaStreamTypes.addAll(mediaStreamTypes);
    }

    public List<Purpose> getPurposes() {
        return purposes;
    }

    public void setPurposes(List<Purpose> compatibilities) {
        // Unlike setMediaStreamTypes, this keeps the caller's list itself, so later changes made
        // through either reference are shared.
        this.purposes = compatibilities;
    }

    public MigrationMediaServer.MediaType getNoCasMediaType() {
        return noCasMediaTypeEntity;
    }

    /**
     * Returns the constant's zero-based position in declaration order, for example 0 for the first
     * declared constant, or null when no type is set.
     */
    public Integer getNoCasMediaTypeOrdinal() {
        if (noCasMediaTypeEntity == null) {
            return null;
        }
        return noCasMediaTypeEntity.ordinal();
    }

    public void setNoCasMediaType(MigrationMediaServer.MediaType noCasMediaType) {
        this.noCasMediaTypeEntity = noCasMediaType;
    }

    public List<MigrationChannel> getChannels() {
        return channels;
    }

    public void setChannels(List<MigrationChannel> channels) {
        this.channels = channels;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MigrationMedia media = (MigrationMedia) o;
        // Both mediaServer and resourceId must be non-null here, because equals is called on them
        // directly.
        if (!mediaServer.equals(media.mediaServer)) return false;
        return resourceId.equals(media.resourceId);
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, as 31 times the server's hash plus the
        // resource id's hash.
        int result = mediaServer.hashCode();
        result = 31 * result + resourceId.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "Media{" +
                "id=" + id +
                ", mediaServer=" + mediaServer +
                ", resourceId='" + resourceId + '\'' +
                '}';
    }

}
