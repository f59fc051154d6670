/*
 * Media server entity for the multicast discriminator, serving only MediaType.MULTICAST. It has no
 * host or port. The live URL comes from MediaResourceUrlFactory using only the media's resourceId,
 * and onlyBaseUrl does not change it. No DVR pattern is ever produced.
 */
package ru.elrinex.middleware.model.media;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

import ru.elrinex.middleware.util.media.MediaResourceUrlFactory;

/**
 * Медиа-сервер типа {@code multicast}.
 */
@Entity
@DiscriminatorValue( "multicast" )
public class MulticastMediaServer extends MediaServer {

    @JsonIgnore
    private static final Set<MediaType> SUPPORTED_MEDIA_TYPES =
            new HashSet<>(Collections.singletonList(MediaType.MULTICAST));

    /**
     * Keeps the inherited type string equal to the discriminator value.
     */
    public MulticastMediaServer() {
        type = "multicast";
    }

    @Override
    public Set<MediaType> getSupportedMediaTypes() {
        return SUPPORTED_MEDIA_TYPES;
    }

    @Override
    public String getLiveUrl(final Media media, final MediaType mediaType, final boolean onlyBaseUrl) {
        if (mediaType != MediaType.MULTICAST) {
            return null;
        }
        final String resourceId = media.getResourceId();
        return MediaResourceUrlFactory.getMulticastLiveUrl(resourceId);
    }

    @Override
    public String getDvrUrlPattern(final Media media, final MediaType mediaType, final boolean onlyBaseUrl) {
        return null;
    }

    /**
     * Equality compares only the inherited name, so two multicast servers with the same name are
     * equal whatever their ids.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        final MulticastMediaServer that = (MulticastMediaServer) o;
        return Objects.equals(name, that.name);
    }

    public interface FullView {}

}
