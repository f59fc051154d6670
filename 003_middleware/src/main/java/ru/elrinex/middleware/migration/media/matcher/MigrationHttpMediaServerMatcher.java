/*
 * Recognises HTTP or HTTPS live URLs for a MigrationHttpMediaServer and turns them into
 * MigrationMedia records. parse and matches follow the same sequence: they check the media type
 * against the server's supported types, build the pattern for the given HttpType with
 * getLiveRegexp, and search the URL with Matcher.find. parse then copies the host, port, URI
 * prefix and HttpType name onto a new server object and returns a LIVE media item that holds the
 * resource id.
 */
package ru.elrinex.middleware.migration.media.matcher;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import ru.elrinex.middleware.migration.dao.media.MigrationHttpMediaServer;
import ru.elrinex.middleware.migration.dao.media.MigrationMedia;
import ru.elrinex.middleware.migration.dao.media.MigrationMediaServer;

public class MigrationHttpMediaServerMatcher implements MigrationMediaServerMatcher {

    private static final Logger logger = LogManager.getLogger();

    /**
     * These names are used as regex group names, so they may contain only letters and digits,
     * which is why URIPREFIX has no separator.
     */
    private final String HOSTNAME_GROUP = "HOSTNAME";
    private final String PORT_GROUP = "PORT";
    private final String URI_PREFIX_GROUP = "URIPREFIX";
    private final String RESOURCE_GROUP = "RESOURCE";

    /**
     * Logs and returns null when the media type is unsupported or the URL does not match. An
     * absent port becomes a null port through parseInteger.
     */
    MigrationMedia parse(String url, MigrationMediaServer.MediaType mediaType, MigrationHttpMediaServer.HttpType httpType) {
        MigrationHttpMediaServer httpMediaServer = new MigrationHttpMediaServer();
        if (!httpMediaServer.getSupportedMediaTypes().contains(mediaType)) {
            logger.error("Non HTTP server live media type {}", mediaType);
            return null;
        }
        final String template = getLiveRegexp(
                httpType.name(),
                HOSTNAME_GROUP,
                PORT_GROUP,
                RESOURCE_GROUP,
                URI_PREFIX_GROUP
        );

        final Pattern pattern = Pattern.compile(template);
        final Matcher matcher = pattern.matcher(url);

        if (!matcher.find()) {
            logger.error("No pattern matcher found for {}.", mediaType);
            return null;
        }

        final String hostname = matcher.group(HOSTNAME_GROUP);
        final String portString = matcher.group(PORT_GROUP);
        final String uriPrefix = matcher.group(URI_PREFIX_GROUP);
        final String resourceId = matcher.group(RESOURCE_GROUP);

        httpMediaServer.setHostName(hostname);
        httpMediaServer.setPort(parseInteger(portString, null));
        httpMediaServer.setUriPrefix(uriPrefix);
        httpMediaServer.setHttpType(httpType.name());
        httpMediaServer.setName(hostname);

        MigrationMedia media = new MigrationMedia();
        media.setResourceId(resourceId);
        media.setMediaServer(httpMediaServer);
        media.getPurposes().add(MigrationMedia.Purpose.LIVE);

        return media;
    }

    /**
     * Runs the same check and search as parse, but returns false without logging.
     */
    boolean matches(String url, MigrationMediaServer.MediaType mediaType, MigrationHttpMediaServer.HttpType httpType) {
        MigrationHttpMediaServer httpMediaServer = new MigrationHttpMediaServer();
        if (httpMediaServer.getSupportedMediaTypes().contains(mediaType)) {

            final String template = getLiveRegexp(
                    httpType.name(),
                    HOSTNAME_GROUP,
                    PORT_GROUP,
                    RESOURCE_GROUP,
                    URI_PREFIX_GROUP
            );

            final Pattern pattern = Pattern.compile(template);
            final Matcher matcher = pattern.matcher(url);

            if (matcher.find()) {
                return true;
            }

        }
        return false;
    }

    public String getLiveRegexp(String httpType, String hostNameGroupName, String portGroupName, String resourceIdGroupName, String uriPrefixGroupName) {
        MigrationHttpMediaServer.HttpType type = MigrationHttpMediaServer.HttpType.valueOf(httpType);
        switch (type) {
            // The literal http: must be followed directly by the separator, so this pattern never
            // matches an https URL.
            case HTTP: {
                return "http:(\\/\\/|\\\\\\\\)"
                        + "(?<" + hostNameGroupName + ">(?:([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*(?:[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?))"
                        + "(?::(?<" + portGroupName + ">\\d+))?"
                        + "(\\/|\\\\)(?<" + uriPrefixGroupName + ">.+)"
                        + "(\\/|\\\\)(?<" + resourceIdGroupName + ">.+)";
            }
            case HTTPS: {
                return "https:(\\/\\/|\\\\\\\\)"
                        + "(?<" + hostNameGroupName + ">(?:([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]*[a-zA-Z0-9])\\.)*(?:[A-Za-z0-9](?:[A-Za-z0-9\\-]*[A-Za-z0-9])?))"
                        + "(?::(?<" + portGroupName + ">\\d+))?"
                        + "(\\/|\\\\)(?<" + uriPrefixGroupName + ">.+)"
                        + "(\\/|\\\\)(?<" + resourceIdGroupName + ">.+)";
            }
            default: {
                return null;
            }
        }
    }
}
