/*
 * Describes a media server of type "flussonic" by host name and port, and turns a media's resource
 * id into live or DVR URLs for the six media types it lists. Both URL methods first return null
 * for any type outside that set. They then pass the type, host, port, resource id and onlyBaseUrl
 * flag to MigrationMediaResourceUrlFactory, which builds the string. Host and port are plain
 * mutable fields, so they should be set before a URL is requested.
 */
package ru.elrinex.middleware.migration.dao.media;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import ru.elrinex.middleware.migration.media.util.MigrationMediaResourceUrlFactory;

public class MigrationFlussonicMediaServer extends MigrationMediaServer {

    /**
     * Shared by all instances and returned as is by getSupportedMediaTypes, so every caller
     * receives this same HashSet; both URL methods check membership here before building anything.
     */
    private final static Set<MigrationMediaServer.MediaType> SUPPORTED_MEDIA_TYPES =
            new HashSet<>(Arrays.asList(
                    MediaType.HTTP,
                    MediaType.HLS_MULTI,
                    MediaType.DASH,
                    MediaType.RTMP,
                    MediaType.RTSP,
                    MediaType.HDS
            ));

    protected String hostName;
    protected Integer port;

    public MigrationFlussonicMediaServer() {
        // The type tag lives in the parent class; this constructor marks each instance made
        // through it as a flussonic server.
        type = "flussonic";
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

    @Override
    public Set<MigrationMediaServer.MediaType> getSupportedMediaTypes() {
        return SUPPORTED_MEDIA_TYPES;
    }

    @Override
    public String getLiveUrl(MigrationMedia media, MediaType mediaType, boolean onlyBaseUrl) {
        // For example, a MULTICAST request returns null here before the media's resource id is
        // read, so media is not touched on this path.
        if (!SUPPORTED_MEDIA_TYPES.contains(mediaType)) {
            return null;
        }

        String resourceId = media.getResourceId();
        String hostName = getHostName();
        Integer port = getPort();

        // A null host or port is passed on unchanged, and the factory decides how it appears in
        // the URL.
        return MigrationMediaResourceUrlFactory.getFlussonicLiveUrl(
                mediaType,
                hostName,
                port,
                resourceId,
                onlyBaseUrl
        );
    }

    @Override
    public String getDvrUrlPattern(MigrationMedia media, MediaType mediaType, boolean onlyBaseUrl) {
        if (!SUPPORTED_MEDIA_TYPES.contains(mediaType)) {
            return null;
        }

        String resourceId = media.getResourceId();
        String hostName = getHostName();
        Integer port = getPort();

        // Takes the same inputs as getLiveUrl; only the factory method that is called differs.
        return MigrationMediaResourceUrlFactory.getFlussonicDvrUrl(
                mediaType,
                hostName,
                port,
                resourceId,
                onlyBaseUrl
        );
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MigrationFlussonicMediaServer that = (MigrationFlussonicMediaServer) o;
        // Two servers match when host and port match, with Objects.equals counting two nulls as
        // equal; the inherited name and type are not compared.
        return Objects.equals(hostName, that.hostName) &&
                Objects.equals(port, that.port);
    }

}
