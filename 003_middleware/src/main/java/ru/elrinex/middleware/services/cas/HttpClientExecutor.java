/*
 * Sends cache-update and startup-notification requests to a CAS server, each through a fresh
 * HttpClient from HttpClientBuilder. Both methods build a path and pass it, with the server, to
 * sendRequestToCasServer. Update requests run on the caller's thread and return the status; the
 * notification is annotated @Async and discards the result.
 */
package ru.elrinex.middleware.services.cas;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.http.HttpStatus;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.model.CasServer;

@Component
public class HttpClientExecutor {

    /**
     * Logger.
     */
    private static final Logger logger = LogManager.getLogger();

    /**
     * Source of a new HttpClient for every request, so no client is shared between calls.
     */
    private final HttpClientBuilder httpClientBuilder;

    public HttpClientExecutor(HttpClientBuilder httpClientBuilder) {
        this.httpClientBuilder = httpClientBuilder;
    }

    /**
     * Send request to update cache on specified CAS server.
     *  @param casServer     Specified CasServer object.
     * @param resourceId Id of entity for checked update.
     * @param resourceName specified type of entity for update.
     * @return Status the CAS server answered with.
     */
    public HttpStatus sendUpdateRequest(CasServer casServer, String resourceId, String resourceName) {
        logger.debug("State change has sent to {} about {}.", casServer, resourceId);
        HttpClient httpClient = httpClientBuilder.build();
        // Returns whatever status sendRequestToCasServer reports, on the caller's thread.
        return httpClient.sendRequestToCasServer(casServer, buildUpdatePathInfo(resourceId, resourceName));
    }

    /**
     * Startup notification.
     *
     * @param casServer Specified CasServer object.
     */
    @Async
    public void sendNotifyRequest(CasServer casServer) {
        // When called through the Spring proxy this returns at once, and the CAS server's status
        // is dropped.
        logger.info("Notification on server startup has sent to {}.", casServer);
        HttpClient httpClient = httpClientBuilder.build();
        httpClient.sendRequestToCasServer(casServer, buildNotifyPathInfo());
    }

    /**
     * Return path info for resource update request.
     *
     * @param resourceId Id of resource.
     * @param resourceName name of resource type.
     * @return Built path info.
     */
    private String buildUpdatePathInfo(String resourceId, String resourceName) {
        // Resource id 42 and resource name channel give /update/42/channel; neither part is
        // encoded, so each must already be path-safe.
        return "/update/" + resourceId + "/" + resourceName;
    }

    /**
     * Return Path info for notification on server startup.
     *
     * @return Path info for notification on server startup.
     */
    private String buildNotifyPathInfo() {
        return "/notify";
    }
}
