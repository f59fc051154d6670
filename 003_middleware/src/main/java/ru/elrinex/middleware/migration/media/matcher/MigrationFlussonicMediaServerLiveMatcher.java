/*
 * Recognises live stream URLs for a MigrationFlussonicMediaServer and turns them into
 * MigrationMedia records. Both parse and matches first check that the server object supports the
 * media type. They then build a regular expression for that type with getLiveRegexp and search the
 * URL with Matcher.find. matches only reports whether the search succeeded, while parse copies the
 * named groups into a new server object and a media item marked LIVE. The patterns are not
 * anchored, so a match may start after leading text and need not reach the end of the URL.
 */
package ru.elrinex.middleware.migration.media.matcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.elrinex.middleware.migration.dao.media.MigrationFlussonicMediaServer;
import ru.elrinex.middleware.migration.dao.media.MigrationMedia;
import ru.elrinex.middleware.migration.dao.media.MigrationMediaServer;

public class MigrationFlussonicMediaServerLiveMatcher implements MigrationMediaServerMatcher {

    private static final Logger logger = LogManager.getLogger();

    /**
     * These names are spliced into (?<name>...) constructs, so they must remain valid Java group
     * names: a letter followed only by letters or digits.
     */
    private final String PORT_GROUP = "PORT";
    private final String HOSTNAME_GROUP = "HOSTNAME";
    private final String RESOURCE_GROUP = "RESOURCE";
    private final String TYPE_GROUP = "TYPE";

    /**
     * Logs and returns null when the type is unsupported or the URL does not match. A URL without
     * a port leaves the port group null, and parseInteger then yields a null port, because
     * Integer.parseInt rejects null with NumberFormatException.
     */
    MigrationMedia parse(String url, MigrationMediaServer.MediaType mediaType) {
        MigrationFlussonicMediaServer flussonicMediaServer = new MigrationFlussonicMediaServer();
        if (!flussonicMediaServer.getSupportedMediaTypes().contains(mediaType)) {
            logger.error("Non Flussonic server live media type {}", mediaType);
            return null;
        }
        final String template = getLiveRegexp(
                mediaType,
                HOSTNAME_GROUP,
                PORT_GROUP,
                RESOURCE_GROUP,
                TYPE_GROUP
        );

        final Pattern pattern = Pattern.compile(template);
        final Matcher matcher = pattern.matcher(url);

        if (!matcher.find()) {
            logger.error("No pattern matcher found for {}.", mediaType);
            return null;
        }

        final String hostname = matcher.group(HOSTNAME_GROUP);
        final String portString = matcher.group(PORT_GROUP);
        final String resourceId = matcher.group(RESOURCE_GROUP);

        flussonicMediaServer.setHostName(hostname);
        flussonicMediaServer.setPort(parseInteger(portString, null));
        // The hostname also serves as the server's name, so two URLs on the same host produce
        // servers with the same name.
        flussonicMediaServer.setName(hostname);

        MigrationMedia media = new MigrationMedia();
        media.setResourceId(resourceId);
        media.setMediaServer(flussonicMediaServer);
        media.getPurposes().add(MigrationMedia.Purpose.LIVE);

        return media;
    }

    /**
     * Runs the same support check and search as parse, but returns false without logging and
     * builds no media.
     */
    boolean matches(String url, MigrationMediaServer.MediaType mediaType) {
        MigrationFlussonicMediaServer flussonicMediaServer = new MigrationFlussonicMediaServer();
        if (flussonicMediaServer.getSupportedMediaTypes().contains(mediaType)) {

            final String template = getLiveRegexp(
                    mediaType,
                    HOSTNAME_GROUP,
                    PORT_GROUP,
                    RESOURCE_GROUP,
                    TYPE_GROUP
            );

            final Pattern pattern = Pattern.compile(template);
            final Matcher matcher = pattern.matcher(url);

            if (matcher.find()) {
                return true;
            }

        }
        return false;
    }

    public String getLiveRegexp(MigrationMediaServer.MediaType mediaType, String hostGroupName, String portGroupName, String resourceIdGroupName, String typeGroupName) {
        switch (mediaType) {
            case HDS: {
                return "http:(\\/\\/|\\\\\\\\)"
                        + "(?<" + hostGroupName + ">(?:([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*(?:[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?))"
                        + "(?::(?<" + portGroupName + ">\\d+))?"
                        + "(\\/|\\\\)(?<" + resourceIdGroupName + ">.+)"
                        + "(\\/|\\\\)(?<" + typeGroupName + ">.+\\.f4m)";
            }
            case HLS_MULTI: {
                return "http:(\\/\\/|\\\\\\\\)"
                        + "(?<" + hostGroupName + ">(?:([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*(?:[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?))"
                        + "(?::(?<" + portGroupName + ">\\d+))?"
                        + "(\\/|\\\\)(?<" + resourceIdGroupName + ">.+)"
                        + "(\\/|\\\\)(?<" + typeGroupName + ">.+\\.m3u8)";
            }
            case DASH: {
                return "http:(\\/\\/|\\\\\\\\)"
                        + "(?<" + hostGroupName + ">(?:([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*(?:[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?))"
                        + "(?::(?<" + portGroupName + ">\\d+))?"
                        + "(\\/|\\\\)(?<" + resourceIdGroupName + ">.+)"
                        + "(\\/|\\\\)(?<" + typeGroupName + ">.+\\.mpd)";
            }
            case RTMP: {
                return "rtmp:(\\/\\/|\\\\\\\\)"
                        + "(?<" + hostGroupName + ">(?:([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*(?:[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?))"
                        + "(?::(?<" + portGroupName + ">\\d+))?"
                        + "(\\/|\\\\)(?<" + resourceIdGroupName + ">.+)";
            }
            case RTSP: {
                return "rtsp:(\\/\\/|\\\\\\\\)"
                        + "(?<" + hostGroupName + ">(?:([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*(?:[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?))"
                        + "(?::(?<" + portGroupName + ">\\d+))?"
                        + "(\\/|\\\\)(?<" + resourceIdGroupName + ">.+)";
            }
            case HTTP: {
                return "http:(\\/\\/|\\\\\\\\)"
                        + "(?<" + hostGroupName + ">(?:([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*(?:[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?))"
                        + "(?::(?<" + portGroupName + ">\\d+))?"
                        + "(\\/|\\\\)(?<" + resourceIdGroupName + ">.+)"
                        + "(\\/|\\\\)mpegts";
            }
            // Any other media type has no pattern here and gets null.
            default: {
                return null;
            }
        }
    }
}
