/*
 * Describes a multicast media server that offers only the MULTICAST media type. It builds the live
 * URL from the media's resource id alone and returns no DVR URL. Equality compares only the name
 * field inherited from the parent class.
 */
package ru.elrinex.middleware.migration.dao.media;

import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import ru.elrinex.middleware.migration.media.util.MigrationMediaResourceUrlFactory;

public class MigrationMulticastMediaServer extends MigrationMediaServer {

    private final static Set<MigrationMediaServer.MediaType> SUPPORTED_MEDIA_TYPES =
            new HashSet<>(Collections.singletonList(MediaType.MULTICAST));

    public MigrationMulticastMediaServer() {
        // Sets the parent's type tag, marking instances built here as multicast servers.
        type = "multicast";
    }

    @Override
    public Set<MigrationMediaServer.MediaType> getSupportedMediaTypes() {
        return SUPPORTED_MEDIA_TYPES;
    }

    @Override
    public String getLiveUrl(MigrationMedia media, MediaType mediaType, boolean onlyBaseUrl) {
        // The onlyBaseUrl flag has no effect here, because the factory receives only the resource
        // id.
        if (mediaType != MediaType.MULTICAST) {
            return null;
        }

        return MigrationMediaResourceUrlFactory.getMulticastLiveUrl(
                media.getResourceId()
        );
    }

    @Override
    public String getDvrUrlPattern(MigrationMedia media, MediaType mediaType, boolean onlyBaseUrl) {
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MigrationMulticastMediaServer that = (MigrationMulticastMediaServer) o;
        // Two multicast servers are equal when their names are equal or both null.
        return Objects.equals(name, that.name);
    }

}
