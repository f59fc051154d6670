/*
 * Media server entity for the http discriminator that can serve only MediaType.HTTP. Its live URL
 * is built by MediaResourceUrlFactory from httpType, the host name, the port, the media's
 * resourceId and uriPrefix. Any other media type gets null.
 */
package ru.elrinex.middleware.model.media;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import ru.elrinex.middleware.util.media.MediaResourceUrlFactory;

/**
 * Медиа-сервер типа {@code http}.
 */
@Entity
@DiscriminatorValue("http")
public class HttpMediaServer extends MediaServer {

    /**
     * A single-element set shared by all instances and returned as it is, so callers must not
     * change it.
     */
    @JsonIgnore
    private static final Set<MediaType> SUPPORTED_MEDIA_TYPES = new HashSet<>(Collections.singletonList(MediaType.HTTP));

    /**
     * Required, like hostName, while port and uriPrefix may be null and are passed to the factory
     * as they are.
     */
    @Column(nullable = false)
    protected String httpType;
    @Column(nullable = false)
    protected String hostName;
    @Column
    protected Integer port;
    @Column
    protected String uriPrefix;

    /**
     * Keeps the inherited type string equal to the discriminator value.
     */
    public HttpMediaServer() {
        type = "http";
    }

    @Override
    public Set<MediaType> getSupportedMediaTypes() {
        return SUPPORTED_MEDIA_TYPES;
    }

    public String getHttpType() {
        return httpType;
    }

    public void setHttpType(final String httpType) {
        this.httpType = httpType;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(final String hostName) {
        this.hostName = hostName;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(final Integer port) {
        this.port = port;
    }

    public String getUriPrefix() {
        return uriPrefix;
    }

    public void setUriPrefix(final String uriPrefix) {
        this.uriPrefix = uriPrefix;
    }

    @Override
    public String getLiveUrl(final Media media, final MediaType mediaType, final boolean onlyBaseUrl) {
        if (mediaType != MediaType.HTTP) {
            return null;
        }
        return MediaResourceUrlFactory.getHttpLiveUrl(
                httpType, hostName, port, media.getResourceId(), uriPrefix, onlyBaseUrl
        );
    }

    @Override
    public String getDvrUrlPattern(final Media media, final MediaType mediaType, final boolean onlyBaseUrl) {
        if (mediaType != MediaType.HTTP) {
            return null;
        }
        return null;
    }

    /**
     * Two servers are equal when httpType, host name, port and URI prefix all match; the id and
     * the other inherited fields are not compared.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final HttpMediaServer that = (HttpMediaServer) o;
        return Objects.equals(httpType, that.httpType) && Objects.equals(hostName, that.hostName)
                && Objects.equals(port, that.port) && Objects.equals(uriPrefix, that.uriPrefix);
    }

    public enum HttpType {

        HTTP,
        HTTPS

    }

    public interface FullView {}

}
