/*
 * Builds playback URLs as plain strings from a host, an optional port and a resource id, with one
 * method per server kind: multicast, generic HTTP(S), and Flussonic live and archive. Every method
 * except the multicast one appends a scheme, the host, ":port" only when a port is given, then a
 * slash. The onlyBaseUrl flag stops the URL there, so callers get just the server root. Archive
 * URLs keep the ${s}, ${d} and ${e} tokens as literal text, so whatever consumes them must replace
 * those tokens itself. The methods are static and share no state, so they can be called in any
 * order.
 */
package ru.elrinex.middleware.migration.media.util;

import ru.elrinex.middleware.migration.dao.media.MigrationHttpMediaServer;
import ru.elrinex.middleware.migration.dao.media.MigrationMediaServer;

public class MigrationMediaResourceUrlFactory {

    public static String getMulticastLiveUrl(String resourceId) {
        return "udp://" + resourceId;
    }

    public static String getHttpLiveUrl(String httpType, String hostName,
                                        Integer port, String resourceId,
                                        String uriPrefix, boolean onlyBaseUrl) {
        StringBuilder sb = new StringBuilder();

        // valueOf needs the exact enum constant name, so a lower-case "http" or an unknown name
        // throws IllegalArgumentException, and a null name throws NullPointerException.
        MigrationHttpMediaServer.HttpType type = MigrationHttpMediaServer.HttpType.valueOf(httpType);
        switch (type) {
            case HTTP:
                sb.append("http://");
                sb.append(hostName);
                if (port != null) {
                    sb.append(":").append(port);
                }
                break;
            case HTTPS:
                sb.append("https://");
                sb.append(hostName);
                if (port != null) {
                    sb.append(":").append(port);
                }
                break;
        }
        sb.append("/");
        if (!onlyBaseUrl) {
            sb.append(uriPrefix).append("/")
                .append(resourceId);
        }

        return sb.toString();
    }

    public static String getFlussonicLiveUrl(MigrationMediaServer.MediaType mediaType,
                                             String hostName, Integer port, String resourceId, boolean onlyBaseUrl) {
        StringBuilder sb = new StringBuilder();
        switch (mediaType) {
            case HDS:
                sb.append("http://").append(hostName);
                if (port != null) {
                    sb.append(":").append(port);
                }
                sb.append("/");
                if (!onlyBaseUrl) {
                    sb.append(resourceId);
                    sb.append("/manifest.f4m");
                }
                break;
            case HLS_MULTI:
                sb.append("http://").append(hostName);
                if (port != null) {
                    sb.append(":").append(port);
                }
                sb.append("/");
                if (!onlyBaseUrl) {
                    sb.append(resourceId);
                    sb.append("/video.m3u8");
                }
                break;
            case DASH:
                sb.append("http://").append(hostName);
                if (port != null) {
                    sb.append(":").append(port);
                }
                sb.append("/");
                if (!onlyBaseUrl) {
                    sb.append(resourceId);
                    sb.append("/index.mpd");
                }
                break;
            case RTMP:
                sb.append("rtmp://").append(hostName);
                if (port != null) {
                    sb.append(":").append(port);
                }
                sb.append("/");
                if (!onlyBaseUrl) {
                    sb.append(resourceId);
                }
                break;
            case RTSP:
                sb.append("rtsp://").append(hostName);
                if (port != null) {
                    sb.append(":").append(port);
                }
                sb.append("/");
                if (!onlyBaseUrl) {
                    sb.append(resourceId);
                }
                break;
            case HTTP:
                sb.append("http://").append(hostName);
                if (port != null) {
                    sb.append(":").append(port);
                }
                sb.append("/");
                if (!onlyBaseUrl) {
                    sb.append(resourceId);
                    sb.append("/mpegts");
                }
                break;
        }
        return sb.toString();
    }

    public static String getFlussonicDvrUrl(MigrationMediaServer.MediaType mediaType,
                                             String hostName, Integer port, String resourceId, boolean onlyBaseUrl) {
        StringBuilder sb = new StringBuilder();
        // The layout matches the live URLs, but each suffix carries unreplaced tokens: HDS, DASH
        // and HTTP use ${s} and ${d} in the path, HLS_MULTI uses only ${s}, and RTMP and RTSP pass
        // ${s} and ${e} as query parameters.
        switch (mediaType) {
            case HDS:
                sb.append("http://").append(hostName);
                if (port != null) {
                    sb.append(":").append(port);
                }
                sb.append("/");
                if (!onlyBaseUrl) {
                    sb.append(resourceId);
                    sb.append("/archive-${s}-${d}.f4m");
                }
                break;
            case HLS_MULTI:
                sb.append("http://").append(hostName);
                if (port != null) {
                    sb.append(":").append(port);
                }
                sb.append("/");
                if (!onlyBaseUrl) {
                    sb.append(resourceId);
                    sb.append("/video-timeshift_abs-${s}.m3u8");
                }
                break;
            case DASH:
                sb.append("http://").append(hostName);
                if (port != null) {
                    sb.append(":").append(port);
                }
                sb.append("/");
                if (!onlyBaseUrl) {
                    sb.append(resourceId);
                    sb.append("/Manifest-${s}-${d}.mpd");
                }
                break;
            case RTMP:
                sb.append("rtmp://").append(hostName);
                if (port != null) {
                    sb.append(":").append(port);
                }
                sb.append("/");
                if (!onlyBaseUrl) {
                    sb.append(resourceId);
                    sb.append("?from=${s}&to=${e}");
                }
                break;
            case RTSP:
                sb.append("rtsp://").append(hostName);
                if (port != null) {
                    sb.append(":").append(port);
                }
                sb.append("/");
                if (!onlyBaseUrl) {
                    sb.append(resourceId);
                    sb.append("?from=${s}&to=${e}");
                }
                break;
            case HTTP:
                sb.append("http://").append(hostName);
                if (port != null) {
                    sb.append(":").append(port);
                }
                sb.append("/");
                if (!onlyBaseUrl) {
                    sb.append(resourceId);
                    sb.append("/archive/${s}/${d}/mpegts");
                }
                break;
        }
        return sb.toString();
    }
}
