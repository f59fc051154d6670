/*
 * Answers a streaming server's check of a playback token at the DRM auth token path. Token,
 * content name, client IP and stream type are required query parameters, and the others are
 * optional and only logged. Validity is decided by StreamingAuthService from the token, client IP
 * and content name. The boolean result is then turned by createResponseEntity into either 200 with
 * user and session-limit headers or an empty 403.
 */
package ru.elrinex.middleware.api.drm.controller;

import static ru.elrinex.middleware.api.drm.DrmApiPaths.BASE_PATH;
import static ru.elrinex.middleware.api.drm.DrmApiPaths.IP_PARAM;
import static ru.elrinex.middleware.api.drm.DrmApiPaths.NAME_PARAM;
import static ru.elrinex.middleware.api.drm.DrmApiPaths.REFFERER_PARAM;
import static ru.elrinex.middleware.api.drm.DrmApiPaths.REQUEST_TYPE_PARAM;
import static ru.elrinex.middleware.api.drm.DrmApiPaths.STREAM_CLIENTS_PARAM;
import static ru.elrinex.middleware.api.drm.DrmApiPaths.STREAM_TYPE_PARAM;
import static ru.elrinex.middleware.api.drm.DrmApiPaths.TOKEN_PARAM;
import static ru.elrinex.middleware.api.drm.DrmApiPaths.TOKEN_PATH;
import static ru.elrinex.middleware.api.drm.DrmApiPaths.TOTAL_CLIENTS_PARAM;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.services.cas.StreamingAuthService;

@RestController
@RequestMapping(path = BASE_PATH)
public class StreamingAuthController {
    private static final Logger logger = LoggerFactory.getLogger(CasController.class);

    private final StreamingAuthService streamingAuthService;

    /**
     * The streaming auth service arrives through this sole constructor, with no separate field
     * injection.
     */
    public StreamingAuthController(StreamingAuthService streamingAuthService) {
        this.streamingAuthService = streamingAuthService;
    }

    /**
     * Обработка запроса на проверку полномочий
     * При успешной авторизации возвращает код 200, в противном случае 403
     */
    @RequestMapping(name = "check_auth_token",
            path = TOKEN_PATH,
            method = RequestMethod.GET)
    public ResponseEntity checkAuthToken(@RequestParam(name = TOKEN_PARAM) String token,
                                         @RequestParam(name = NAME_PARAM) String contentName,
                                         @RequestParam(name = IP_PARAM) String clientIP,
                                         @RequestParam(name = REFFERER_PARAM, required = false) String referer,
                                         @RequestParam(name = TOTAL_CLIENTS_PARAM, required = false) String totalClients,
                                         @RequestParam(name = STREAM_CLIENTS_PARAM, required = false) String streamClients,
                                         @RequestParam(name = REQUEST_TYPE_PARAM, required = false) String requestType,
                                         @RequestParam(name = STREAM_TYPE_PARAM) String streamType) {
        // Values are logged as received, with null for absent optional parameters; the token
        // itself is left out of this log line.
        logger.info("Token has been asked for approval with the following parameters: content {}, client IP {}, referer {}, clients on server {}, sessions on server {}, request for {}, streaming type {}.",
                contentName, clientIP, referer, totalClients, streamClients, requestType, streamType);
        // Only token, client IP and content name decide validity; the client counts and referer
        // have no effect on the response.
        return createResponseEntity(streamingAuthService.isTokenValid(token, clientIP, contentName), token);
    }

    /**
     * Builds the response from the validity result alone; for a valid result the token is echoed
     * back as the user id header.
     */
    public static ResponseEntity createResponseEntity(boolean result, String token) {
        ResponseEntity responseEntity;
        if (result) {
            HttpHeaders httpHeaders = new HttpHeaders();
            // идентификатор пользователя
            httpHeaders.add("X-UserId", token);
            // Ограничение на максимальное количество сессий
            httpHeaders.add("X-Max-Sessions", "1");
            responseEntity = new ResponseEntity(httpHeaders, HttpStatus.OK);
        } else {
            // A rejected token yields 403 with no headers and no body.
            responseEntity = new ResponseEntity(HttpStatus.FORBIDDEN);
        }
        return responseEntity;
    }
}
