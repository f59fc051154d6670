/*
 * Describes a plain HTTP media server by scheme text, host, port and URI prefix, and offers only
 * the HTTP media type. getLiveUrl passes all four settings, the media's resource id and the
 * onlyBaseUrl flag to MigrationMediaResourceUrlFactory. It returns null for any other type.
 * Equality covers exactly these four settings.
 */
package ru.elrinex.middleware.migration.dao.media;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import ru.elrinex.middleware.migration.media.util.MigrationMediaResourceUrlFactory;

public class MigrationHttpMediaServer extends MigrationMediaServer {

    /**
     * Holds the single HTTP constant; it is shared by all instances and returned directly by
     * getSupportedMediaTypes.
     */
    private final static Set<MediaType> SUPPORTED_MEDIA_TYPES =
        new HashSet<>(
            Collections.singletonList(
                MediaType.HTTP
            )
        );

    /**
     * Stored as free text rather than as the HttpType enum, and handed to the URL factory
     * unchanged.
     */
    protected String httpType;
    protected String hostName;
    protected Integer port;
    protected String uriPrefix;

    public enum HttpType {
        HTTP,
        HTTPS;
    }

    public MigrationHttpMediaServer() {
        // Sets the parent's type tag so that instances built here are marked as http servers.
        type = "http";
    }

    @Override
    public Set<MediaType> getSupportedMediaTypes() {
        return SUPPORTED_MEDIA_TYPES;
    }

    public String getHttpType() {
        return httpType;
    }

    public void setHttpType(String httpType) {
        this.httpType = httpType;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    public String getUriPrefix() {
        return uriPrefix;
    }

    public void setUriPrefix(String uriPrefix) {
        this.uriPrefix = uriPrefix;
    }

    @Override
    public String getLiveUrl(MigrationMedia media, MediaType mediaType, boolean onlyBaseUrl) {
        // For example, a DASH request returns null here without reading anything from media.
        if (mediaType != MediaType.HTTP) {
            return null;
        }

        // Argument order matters here: scheme, host, port, resource id, then the URI prefix, then
        // the flag.
        return MigrationMediaResourceUrlFactory.getHttpLiveUrl(
                httpType,
                hostName,
                port,
                media.getResourceId(),
                uriPrefix,
                onlyBaseUrl
        );
    }

    @Override
    public String getDvrUrlPattern(MigrationMedia media, MediaType mediaType, boolean onlyBaseUrl) {
        if (mediaType != MediaType.HTTP) {
            return null;
        }

        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MigrationHttpMediaServer that = (MigrationHttpMediaServer) o;
        // All four settings must match, and two nulls in the same setting count as equal.
        return Objects.equals(httpType, that.httpType) &&
                Objects.equals(hostName, that.hostName) &&
                Objects.equals(port, that.port) &&
                Objects.equals(uriPrefix, that.uriPrefix);
    }

}
