/*
 * Recognises udp URLs and turns them into MigrationMedia records for a
 * MigrationMulticastMediaServer. Both parse and matches check the media type against the server's
 * supported types, then search the URL with the single udp pattern. parse stores the text after
 * the scheme as both the resource id and the server name, and marks the media LIVE.
 */
package ru.elrinex.middleware.migration.media.matcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.elrinex.middleware.migration.dao.media.MigrationMedia;
import ru.elrinex.middleware.migration.dao.media.MigrationMediaServer;
import ru.elrinex.middleware.migration.dao.media.MigrationMulticastMediaServer;

public class MigrationMulticastMediaServerMatcher implements MigrationMediaServerMatcher {

    private static final Logger logger = LogManager.getLogger();

    private final String RESOURCE_GROUP = "RESOURCE";
    private final String PORT_GROUP = "PORT";

    MigrationMedia parse(String url, MigrationMediaServer.MediaType mediaType) {
        MigrationMulticastMediaServer multicastMediaServer = new MigrationMulticastMediaServer();
        if (!multicastMediaServer.getSupportedMediaTypes().contains(mediaType)) {
            logger.error("Non Multicast server live media type {}", mediaType);
            return null;
        }
        final String template = getLiveRegexp(
                RESOURCE_GROUP,
                PORT_GROUP
        );

        final Pattern pattern = Pattern.compile(template);
        final Matcher matcher = pattern.matcher(url);

        if (!matcher.find()) {
            logger.error("No pattern matcher found for {}.", mediaType);
            return null;
        }

        final String resourceId = matcher.group(RESOURCE_GROUP);

        multicastMediaServer.setName(resourceId);

        MigrationMedia media = new MigrationMedia();
        media.setResourceId(resourceId);
        media.setMediaServer(multicastMediaServer);
        media.getPurposes().add(MigrationMedia.Purpose.LIVE);

        return media;
    }

    /**
     * Runs the same check and search as parse, but returns false without logging.
     */
    boolean matches(String url, MigrationMediaServer.MediaType mediaType) {
        MigrationMulticastMediaServer multicastMediaServer = new MigrationMulticastMediaServer();
        if (multicastMediaServer.getSupportedMediaTypes().contains(mediaType)) {

            final String template = getLiveRegexp(
                    RESOURCE_GROUP,
                    PORT_GROUP
            );

            final Pattern pattern = Pattern.compile(template);
            final Matcher matcher = pattern.matcher(url);

            if (matcher.find()) {
                return true;
            }

        }
        return false;
    }

    // The port group name is accepted but not used; the whole address after "udp://" is the resource.
    private String getLiveRegexp(String resourceIdGroupName, String portGroupName) {
        // The pattern is not anchored, so any udp: followed by two slashes or two backslashes and
        // at least one character matches, and the resource runs to the end of that line of text.
        return "udp:(\\/\\/|\\\\\\\\)"
                + "(?<" + resourceIdGroupName + ">.+)";
    }

}
