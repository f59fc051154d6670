/*
 * Media server entity whose rows carry the flussonic discriminator, a required host name and an
 * optional port. Both URL methods first check the requested media type against the fixed supported
 * set and return null for any type outside it. Otherwise they pass the type, host, port and the
 * media's resourceId to MediaResourceUrlFactory, which builds the live or DVR address.
 */
package ru.elrinex.middleware.model.media;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import ru.elrinex.middleware.util.media.MediaResourceUrlFactory;

/**
 * Медиа-сервер типа {@code flussonic}.
 */
@Entity
@DiscriminatorValue("flussonic")
public class FlussonicMediaServer extends MediaServer {

    /**
     * The same HashSet is returned to every caller of getSupportedMediaTypes, so callers must not
     * modify it. MULTICAST is not in it.
     */
    private static final Set<MediaType> SUPPORTED_MEDIA_TYPES =
            new HashSet<>(Arrays.asList(
                    MediaType.HTTP, MediaType.HLS_MULTI, MediaType.DASH, MediaType.RTMP, MediaType.RTSP,
                    MediaType.HDS, MediaType.HLS_MONO,
                    MediaType.HLS_MULTI_DVR_GAPS, MediaType.HLS_MONO_DVR_GAPS
            ));

    @Column(nullable = false)
    protected String hostName;
    /**
     * The column is nullable, so the factory may receive a null port.
     */
    @Column
    protected Integer port;

    /**
     * Sets the inherited type string to the same value as the discriminator.
     */
    public FlussonicMediaServer() {
        type = "flussonic";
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

    @Override
    public Set<MediaType> getSupportedMediaTypes() {
        return SUPPORTED_MEDIA_TYPES;
    }

    @Override
    public String getLiveUrl(final Media media, final MediaType mediaType, final boolean onlyBaseUrl) {
        if (!SUPPORTED_MEDIA_TYPES.contains(mediaType)) {
            return null;
        }
        final String resourceId = media.getResourceId();
        final String hostName = getHostName();
        final Integer port = getPort();
        return MediaResourceUrlFactory.getFlussonicLiveUrl(mediaType, hostName, port, resourceId, onlyBaseUrl);
    }

    @Override
    public String getDvrUrlPattern(final Media media, final MediaType mediaType, final boolean onlyBaseUrl) {
        if (!SUPPORTED_MEDIA_TYPES.contains(mediaType)) {
            return null;
        }
        final String resourceId = media.getResourceId();
        final String hostName = getHostName();
        final Integer port = getPort();
        return MediaResourceUrlFactory.getFlussonicDvrUrl(mediaType, hostName, port, resourceId, onlyBaseUrl);
    }

    /**
     * Equality looks only at host name and port. Two server rows with different ids but the same
     * host and port therefore compare equal, and so do media that point to them.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final FlussonicMediaServer that = (FlussonicMediaServer) o;
        return Objects.equals(hostName, that.hostName) && Objects.equals(port, that.port);
    }
}
