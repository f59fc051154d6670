/*
 * Recognises a Flussonic DVR server by its base URL and turns it into a timeshift media. Both
 * matches and parse build a pattern for the media type with named groups for host and port, and
 * apply it with find, so the match may sit anywhere in the base URL. parse also requires the DVR
 * server type FLUSSONIC. It then fills a new Flussonic media server from the captured host and
 * port and wraps it in a media bound to the channel.
 */
package ru.elrinex.middleware.migration.media.matcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.elrinex.middleware.migration.dao.MigrationChannel;
import ru.elrinex.middleware.migration.dao.dvrserver.MigrationDvrServer;
import ru.elrinex.middleware.migration.dao.media.MigrationFlussonicMediaServer;
import ru.elrinex.middleware.migration.dao.media.MigrationMedia;
import ru.elrinex.middleware.migration.dao.media.MigrationMediaServer;

public class MigrationFlussonicMediaServerDvrMatcher implements MigrationMediaServerMatcher {
    private static final Logger logger = LogManager.getLogger();
    /**
     * These names are written into the pattern and read back with matcher.group, so both uses must
     * stay equal.
     */
    private final String PORT_GROUP = "PORT";
    private final String HOSTNAME_GROUP = "HOSTNAME";

    /**
     * Expects a channel with a non-null DVR server; each failed check logs an error and returns
     * null.
     */
    MigrationMedia parse(MigrationChannel channel, MigrationMediaServer.MediaType mediaType) {
        MigrationDvrServer dvrServer = channel.getDvrServer();

        if (!"FLUSSONIC".equalsIgnoreCase(dvrServer.getDvrServerType())) {
            logger.error("Non Flussonic server dvr type {} for {}.", dvrServer, channel);
            return null;
        }

        MigrationFlussonicMediaServer flussonicMediaServer = new MigrationFlussonicMediaServer();
        if (!flussonicMediaServer.getSupportedMediaTypes().contains(mediaType)) {
            logger.error("Flussonic do not support mediaType {}.", mediaType);
            return null;
        }

        String template = getDvrBaseUrlRegexp(mediaType, HOSTNAME_GROUP, PORT_GROUP);
        if (template == null) {
            logger.error("No pattern matching template found for {}.", mediaType);
            return null;
        }

        Pattern pattern = Pattern.compile(template);
        Matcher matcher = pattern.matcher(dvrServer.getBaseUrl());

        if (!matcher.find()) {
            logger.error("No pattern matcher found for {}.", mediaType);
            return null;
        }
        String hostname = matcher.group(HOSTNAME_GROUP);
        String portString = matcher.group(PORT_GROUP);

        flussonicMediaServer.setHostName(hostname);
        flussonicMediaServer.setPort(parseInteger(portString, null));
        // The host name doubles as the server name.
        flussonicMediaServer.setName(hostname);
        // The server's default depth comes from the DVR server's seconds value, while the media
        // below takes the channel's own timeshift depth.
        flussonicMediaServer.setDefaultTimeShiftDepth(dvrServer.getDefaultTimeShiftDepthSeconds());

        String textName = channel.getTextName();

        MigrationMedia media = new MigrationMedia();
        // The channel's text name becomes the resource id. The media carries only the TIMESHIFT
        // purpose, so the service selects it only for timeshift.
        media.setResourceId(textName);
        media.setMediaServer(flussonicMediaServer);
        media.setDefaultTimeShiftDepth(channel.getTimeShiftDepth());
        media.getChannels().add(channel);
        media.getPurposes().add(MigrationMedia.Purpose.TIMESHIFT);

        return media;
    }

    /**
     * Applies the same pattern as parse but does not check the DVR server type, so a non-Flussonic
     * server with a fitting URL passes here and parse then rejects it.
     */
    boolean matches(MigrationDvrServer dvrServer, MigrationMediaServer.MediaType mediaType) {

        MigrationFlussonicMediaServer flussonicMediaServer = new MigrationFlussonicMediaServer();
        if (flussonicMediaServer.getSupportedMediaTypes().contains(mediaType)) {
            String template = getDvrBaseUrlRegexp(mediaType, HOSTNAME_GROUP, PORT_GROUP);
            Pattern pattern = Pattern.compile(template);
            Matcher matcher = pattern.matcher(dvrServer.getBaseUrl());

            if(matcher.find()) return true;
        }

        return false;
    }

    // Regexp for the DVR base url with named groups for host and optional port
    private String getDvrBaseUrlRegexp(MigrationMediaServer.MediaType mediaType, String hostGroupName, String portGroupName) {
        // HDS, HLS_MULTI, DASH and HTTP share one http: pattern, and RTMP and RTSP differ only in
        // scheme; any other type yields null.
        switch (mediaType) {
            case HDS:
                // After the scheme colon comes either // or two backslashes, then dot-separated
                // labels of letters, digits and inner hyphens. An optional :digits port and an
                // optional slash or backslash follow, and any text after them is ignored.
                return String.format("http:(\\/\\/|\\\\\\\\)(?<%s>(?:([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*(?:[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?))(?::(?<%s>\\d+))?(\\/|\\\\)?", hostGroupName, portGroupName);
            case HLS_MULTI:
                return String.format("http:(\\/\\/|\\\\\\\\)(?<%s>(?:([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*(?:[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?))(?::(?<%s>\\d+))?(\\/|\\\\)?", hostGroupName, portGroupName);
            case DASH:
                return String.format("http:(\\/\\/|\\\\\\\\)(?<%s>(?:([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*(?:[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?))(?::(?<%s>\\d+))?(\\/|\\\\)?", hostGroupName, portGroupName);
            case RTMP:
                return String.format("rtmp:(\\/\\/|\\\\\\\\)(?<%s>(?:([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*(?:[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?))(?::(?<%s>\\d+))?(\\/|\\\\)?", hostGroupName, portGroupName);
            case RTSP:
                return String.format("rtsp:(\\/\\/|\\\\\\\\)(?<%s>(?:([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*(?:[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?))(?::(?<%s>\\d+))?(\\/|\\\\)?", hostGroupName, portGroupName);
            case HTTP:
                return String.format("http:(\\/\\/|\\\\\\\\)(?<%s>(?:([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*(?:[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?))(?::(?<%s>\\d+))?(\\/|\\\\)?", hostGroupName, portGroupName);
            default:
                return null;
        }
    }
}
