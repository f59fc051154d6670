/*
 * Path constants for the WebSocket endpoints, the application prefix and the broker destinations,
 * kept in one place so every user shares the same strings.
 */
package ru.elrinex.middleware.api.tvipapi;

public interface WebSocketPaths {


    String WEB_SOCKET_VNC = "/remote_screen";
    String WEB_SOCKET_VNC_ENDPOINT = "/remote_screen/**";

    String WEB_SOCKET_ENDPOINT = "/tms-websocket";
    String WEB_SOCKETIFY_PATH = "/websockify";
    String TMS_APP_PREFIX = "/tvipapi";


    String TVIP_API_WEB_SOCKET_BROKER_MAPPING = "/ws/tvipapi";
    String TVIP_API_USER_WEB_SOCKET_BROKER_MAPPING = "/user/";

    String TVIP_API_COMMAND_CHANNEL_PREFIX = "/json/messages.json";
    /**
     * Built from the broker mapping and the command channel, giving
     * /ws/tvipapi/json/messages.json.
     */
    String TVIP_API_WEB_SOCKET_DESTINATION = TVIP_API_WEB_SOCKET_BROKER_MAPPING + TVIP_API_COMMAND_CHANNEL_PREFIX;
}
