/*
 * Builds stream URLs as plain strings. It makes a UDP multicast URL from a resource id, an HTTP or
 * HTTPS live URL with a path prefix, and live and DVR URLs chosen by media type. Every URL except
 * the multicast one follows the layout scheme, host, optional ":port", "/", then the resource
 * part, which is left out when onlyBaseUrl is true. The DVR URLs keep ${s}, ${d} and ${e} as
 * literal text and do not fill them in.
 */
package ru.elrinex.middleware.util.media;

import ru.elrinex.middleware.model.media.HttpMediaServer;
import ru.elrinex.middleware.model.media.MediaServer;

public class MediaResourceUrlFactory {

    public static String getMulticastLiveUrl(String resourceId) {
        StringBuilder sb = new StringBuilder();
        sb.append("udp://").append(resourceId);
        return sb.toString();
    }
    
    /**
     * valueOf throws IllegalArgumentException for a name that is not an HttpType constant and
     * NullPointerException for null. For example, ("HTTPS", host, 8443, "ch1", "live", false)
     * gives the https scheme, the host, ":8443" and then "/live/ch1".
     */
    public static String getHttpLiveUrl(String httpType, String hostName, Integer port,
            String resourceId, String uriPrefix, boolean onlyBaseUrl) {
        StringBuilder sb = new StringBuilder();
        HttpMediaServer.HttpType type = HttpMediaServer.HttpType.valueOf(httpType);
        // Any type other than HTTP or HTTPS appends nothing in this switch, so the result would
        // start with "/".
        switch (type) {
            case HTTP:
                sb.append("http://").append(hostName);
                if(port != null) 					
                    sb.append(":").append(port);
                
                break;
            case HTTPS:
                sb.append("https://").append(hostName);
                if(port != null) 					
                    sb.append(":").append(port);
                break;
        }
        sb.append("/");
        // The prefix and resource id are appended unchecked, so a null prefix puts the text "null"
        // into the path.
        if(!onlyBaseUrl) {
            sb.append(uriPrefix).append("/").append(resourceId);
        }
        return sb.toString();
    }

    /**
     * A null mediaType makes the enum switch throw NullPointerException. A type with no case here
     * appends nothing and returns an empty string.
     */
    public static String getFlussonicLiveUrl(MediaServer.MediaType mediaType, String hostName, Integer port,
            String resourceId, boolean onlyBaseUrl) {
        StringBuilder sb = new StringBuilder();
        /**
         * http://127.0.0.1:8081/mychannel/index.m3u8
         * http://127.0.0.1:8081/mychannel/manifest.f4m
         * rtmp://127.0.0.1:1935/mychannel
         * rtsp://127.0.0.1:5540/mychannel
         * http://127.0.0.1:8081/mychannel/mpegts
         */      
        switch (mediaType) {
            case DASH: 
                sb.append("http://").append(hostName);
                if(port != null)
                    sb.append(":").append(port);                
                sb.append("/");
                if(!onlyBaseUrl) {
                    sb.append(resourceId);                
                    sb.append("/index.mpd");
                }
            break;
            case HDS: 
                sb.append("http://").append(hostName);
                if(port != null)
                    sb.append(":").append(port);                
                sb.append("/");
                if(!onlyBaseUrl) {
                    sb.append(resourceId);                
                    sb.append("/manifest.f4m");
                }
            break;
            // Each gaps variant gives the same live URL as its plain HLS variant and differs only
            // in getFlussonicDvrUrl.
            case HLS_MONO: 
            case HLS_MONO_DVR_GAPS: 
                sb.append("http://").append(hostName);
                if(port != null)
                    sb.append(":").append(port);                
                sb.append("/");
                if(!onlyBaseUrl) {
                    sb.append(resourceId);                
                    sb.append("/index.m3u8");
                }
            break;
            // Multi-variant HLS ends in video.m3u8, while the mono cases above end in index.m3u8.
            case HLS_MULTI: 
            case HLS_MULTI_DVR_GAPS: 
                sb.append("http://").append(hostName);
                if(port != null)
                    sb.append(":").append(port);                
                sb.append("/");
                if(!onlyBaseUrl) {
                    sb.append(resourceId);                
                    sb.append("/video.m3u8");
                }
            break;
            // RTMP and RTSP put the bare resource id after the slash with no file suffix.
            case RTMP: 
                sb.append("rtmp://").append(hostName);
                if(port != null)
                    sb.append(":").append(port);                
                sb.append("/");
                if(!onlyBaseUrl) {
                    sb.append(resourceId);
                }
            break;
            case RTSP: 
                sb.append("rtsp://").append(hostName);
                if(port != null)
                    sb.append(":").append(port);                
                sb.append("/");
                if(!onlyBaseUrl) {
                    sb.append(resourceId);
                }
            break;
            case HTTP: 
                sb.append("http://").append(hostName);
                if(port != null)
                    sb.append(":").append(port);                
                sb.append("/");
                if(!onlyBaseUrl) {
                    sb.append(resourceId);                
                    sb.append("/mpegts");
                }
            break;
        }
        return sb.toString();        
    }

    /**
     * Uses the same scheme, host and port rules as the live builder, but the resource part carries
     * placeholder tokens. A null mediaType throws NullPointerException, and an unmatched type
     * yields an empty string.
     */
    public static String getFlussonicDvrUrl(MediaServer.MediaType mediaType, String hostName, Integer port,
            String resourceId, boolean onlyBaseUrl) {
        StringBuilder sb = new StringBuilder();
        switch (mediaType) {
            case DASH: 
                sb.append("http://").append(hostName);
                if(port != null)
                    sb.append(":").append(port);
                sb.append("/");                
                if(!onlyBaseUrl) {
                    sb.append(resourceId);                
                    sb.append("/Manifest-${s}-${d}.mpd");
                }
            break;
            case HDS: 
                sb.append("http://").append(hostName);
                if(port != null)
                    sb.append(":").append(port);
                sb.append("/");                
                if(!onlyBaseUrl) {
                    sb.append(resourceId);                
                    sb.append("/archive-${s}-${d}.f4m");
                }
            break;
            // Unlike the live URLs, mono and multi HLS share one timeshift playlist path here.
            case HLS_MONO: 
            case HLS_MULTI: 
                sb.append("http://").append(hostName);
                if(port != null)
                    sb.append(":").append(port);
                sb.append("/");                
                if(!onlyBaseUrl) {
                    sb.append(resourceId);                
                    sb.append("/video-timeshift_abs-${s}.m3u8");
                }
            break;
            // The gaps variants use the same playlist plus the query ignore_gaps=true.
            case HLS_MONO_DVR_GAPS: 
            case HLS_MULTI_DVR_GAPS: 
                sb.append("http://").append(hostName);
                if(port != null)
                    sb.append(":").append(port);
                sb.append("/");                
                if(!onlyBaseUrl) {
                    sb.append(resourceId);                
                    sb.append("/video-timeshift_abs-${s}.m3u8?ignore_gaps=true");
                }
            break;
            // RTMP and RTSP pass the range as from=${s}&to=${e} query parameters, while the
            // HTTP-based cases put ${s} and ${d} in the path.
            case RTMP: 
                sb.append("rtmp://").append(hostName);
                if(port != null)
                    sb.append(":").append(port);
                sb.append("/");                
                if(!onlyBaseUrl) {
                    sb.append(resourceId);                
                    sb.append("?from=${s}&to=${e}");
                }
            break;
            case RTSP: 
                sb.append("rtsp://").append(hostName);
                if(port != null)
                    sb.append(":").append(port);
                sb.append("/");                
                if(!onlyBaseUrl) {
                    sb.append(resourceId);                
                    sb.append("?from=${s}&to=${e}");
                }
            break;
            // The HTTP archive puts both tokens as path segments before mpegts, for example
            // resource/archive/${s}/${d}/mpegts.
            case HTTP: 
                sb.append("http://").append(hostName);
                if(port != null)
                    sb.append(":").append(port);
                sb.append("/");                
                if(!onlyBaseUrl) {
                    sb.append(resourceId);                
                    sb.append("/archive/${s}/${d}/mpegts");
                }
            break;
        }
        return sb.toString();
        
    }
}
