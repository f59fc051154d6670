/*
 * Holds one rule that names a media type to choose, optionally narrowed by provider, device type,
 * provider network and CAS configuration, with a priority. The class only stores these values and
 * does no matching itself. The four narrowing ids may each be null, and the media type is kept as
 * an enum constant.
 */
package ru.elrinex.middleware.migration.dao.media;

public class MigrationMediaTypeSelectionRule {

    protected Integer id;
    protected Integer providerId; // может быть null
    protected Integer deviceTypeId; // может быть null
    protected Integer providerNetworkId; // может быть null
    protected Integer casConfigId; // может быть null
    protected MigrationMediaServer.MediaType mediaType;
    /**
     * Starts at 0 for a new rule; because the field is an Integer, setPriority can still set it to
     * null.
     */
    protected Integer priority = 0;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getProviderId() {
        return providerId;
    }

    public void setProviderId(Integer providerId) {
        this.providerId = providerId;
    }

    public Integer getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(Integer deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public Integer getProviderNetworkId() {
        return providerNetworkId;
    }

    public void setProviderNetworkId(Integer providerNetworkId) {
        this.providerNetworkId = providerNetworkId;
    }

    public Integer getCasConfigId() {
        return casConfigId;
    }

    public void setCasConfigId(Integer casConfigId) {
        this.casConfigId = casConfigId;
    }

    public MigrationMediaServer.MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MigrationMediaServer.MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public Integer getPriority() {
        return priority;
    }

    /**
     * The parameter is called order, but its value is stored as the priority.
     */
    public void setPriority(Integer order) {
        this.priority = order;
    }

}
