/*
 * Links one media to one media type and to the id of the CAS configuration used for it; it is a
 * plain holder with getters and setters.
 */
package ru.elrinex.middleware.migration.dao.media;

public class MigrationMediaStreamType {

    protected Integer id;
    protected MigrationMedia media;
    protected MigrationMediaServer.MediaType mediaType;
    protected Integer casConfigId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public MigrationMediaServer.MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MigrationMediaServer.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /**
     * Although the accessors are named getCasConfig and setCasConfig, they hold only the integer
     * id, not a configuration object.
     */
    public Integer getCasConfig() {
        return casConfigId;
    }

    public void setCasConfig(Integer casConfigId) {
        this.casConfigId = casConfigId;
    }

    public MigrationMedia getMedia() {
        return media;
    }

    public void setMedia(MigrationMedia media) {
        this.media = media;
    }

}
