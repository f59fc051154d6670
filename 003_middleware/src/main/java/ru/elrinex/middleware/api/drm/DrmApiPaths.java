package ru.elrinex.middleware.api.drm;

public interface DrmApiPaths {
    /**
     * Every path below is relative to this base, e.g. /api/drm/subscribe.
     */
    String BASE_PATH = "/api/drm";

    /**
     * This has the same value as TOKEN_PARAM and as the {token} placeholder in ACCESS_INFO_PATH.
     */
    String USER_TOKEN_PARAM = "token";

    /**
     * Путь subscribe
     */
    String SUBSCRIBE_PATH = "/subscribe";

    /**
     * Путь unsubscribe
     */
    String UNSUBSCRIBE_PATH = "/unsubscribe";

    /**
     * Путь для получения информации о правах доступа
     */
    String ACCESS_INFO_PATH = "/access_info/{token}";

    /**
     * Путь update
     */
    String UPDATE_PATH = "/update/";

    /**
     * Путь notify
     */
    String NOTIFY_PATH = "/notify";

    /**
     * Параметр token - идентификатор устройства
     */
    String TOKEN_PARAM = "token";

    /**
     * Параметр name - имя канала или url трансляции
     */
    String NAME_PARAM = "name";

    /**
     * Параметр ip - ip адреса клиента
     */
    String IP_PARAM = "ip";

    /**
     * Параметр referer
     */
    String REFFERER_PARAM = "referer";

    /**
     * Параметр total_clients - общее количество клиентов
     */
    String TOTAL_CLIENTS_PARAM = "total_clients";

    /**
     * Параметр stream_clients - количество подключений к данной трансляции
     */
    String STREAM_CLIENTS_PARAM = "stream_clients";

    /**
     * Параметр request_type - метод запроса
     */
    String REQUEST_TYPE_PARAM = "request_type";

    /**
     * The query parameter is "type", not "stream_type".
     */
    String STREAM_TYPE_PARAM = "type";

    String TOKEN_PATH = "/auth_token";
}
