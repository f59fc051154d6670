/*
 * Tracks which CAS servers are subscribed and pushes change notifications to them. An incoming
 * request is matched to an enabled server by its X-Source header. A server's signature is the MD5
 * hex of the path plus its auth key, the same value HttpClient sends in X-Signature. Subscriptions
 * live in the shared EntityInMemoryCacheStorage set, which the content and user listeners read,
 * while the startup notification reads enabled servers from the repository instead. Every listener
 * runs asynchronously and makes one request per server per resource id.
 */
package ru.elrinex.middleware.services.cas;

import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.event.TransactionalEventListener;
import org.springframework.util.DigestUtils;

import ru.elrinex.middleware.event.cas.ContentStateChanged;
import ru.elrinex.middleware.event.cas.ContentStateChangedOnEntityChanged;
import ru.elrinex.middleware.event.cas.NotifyCasServers;
import ru.elrinex.middleware.event.cas.UserStateChanged;
import ru.elrinex.middleware.event.cas.UserStateChangedOnEntityChanged;
import ru.elrinex.middleware.model.CasServer;
import ru.elrinex.middleware.repository.CasServerRepository;
import ru.elrinex.middleware.util.cache.EntityInMemoryCacheStorage;

@Service
public class CasManagementService {
    private final static Logger logger = LogManager.getLogger();

    private final CasServerRepository casServerRepository;
    private final HttpClientExecutor httpClientExecutor;
    private final EntityInMemoryCacheStorage entityInMemoryCacheStorage;

    /**
     * Shared with HttpClient, which writes X-Signature under this name; X-Source is read here to
     * pick the requesting server.
     */
    public static String X_SIGNATURE_HEADER_NAME = "X-Signature";
    public static String X_SOURCE_HEADER_NAME = "X-Source";

    public CasManagementService(CasServerRepository casServerRepository, HttpClientExecutor httpClientExecutor, EntityInMemoryCacheStorage entityInMemoryCacheStorage) {
        this.casServerRepository = casServerRepository;
        this.httpClientExecutor = httpClientExecutor;
        this.entityInMemoryCacheStorage = entityInMemoryCacheStorage;
    }

    /**
     * Looks up an enabled server whose name equals the X-Source header value; what comes back for
     * a missing header or an unknown name depends on the repository.
     */
    public CasServer findCasServerForAuthorization(HttpServletRequest request) {
        String sourceName = request.getHeader(X_SOURCE_HEADER_NAME);
        return casServerRepository.findByNameAndEnabledIsTrue(sourceName);
    }

    public void subscribeCasServer(CasServer casServer) {
        Set<CasServer> casServers = entityInMemoryCacheStorage.getSignedCasServers();
        // A repeat subscription is only logged at debug level; the info line also depends on the
        // add returning true, so nothing is logged if the storage declines the add.
        if (!casServers.contains(casServer)) {
            boolean result = entityInMemoryCacheStorage.addSignedCasServer(casServer);
            if (result) {
                logger.info("{} subscribed. ", casServer);
            }
        } else {
            logger.debug("{} has been already subscribed. ", casServer);
        }
    }

    public void unsubscribeCasServer(CasServer casServer) {
        // Unsubscribing a server that is not in the set logs nothing, because the info line needs
        // a true result from the storage.
        boolean result = entityInMemoryCacheStorage.removeSignedCasServer(casServer);
        if (result) {
            logger.info("{} unsubscribed. ", casServer);
        }
    }

    /**
     * The path and key are joined before hashing, e.g. path "/a" with key "k" hashes the string
     * "/ak"; the bytes use the platform default charset, as HttpClient's calculation does.
     */
    public String getSignature(String pathInfo, CasServer casServer) {
        return DigestUtils.md5DigestAsHex((pathInfo + casServer.getAuthKey()).getBytes());
    }

    @EventListener(NotifyCasServers.class)
    @Async
    public void notifyOnStartup() {
        // Startup notification goes to every enabled server in the repository, not to the
        // subscribed set that the other listeners use.
        for (CasServer casServer : casServerRepository.findAllByEnabledIsTrue()) {
            httpClientExecutor.sendNotifyRequest(casServer);
        }
    }

    @EventListener(ContentStateChanged.class)
    @Async
    public void handleContentStateChange(ContentStateChanged e) {
        // One update per subscribed server and resource id: two servers and three ids give six
        // sendUpdateRequest calls, with integer ids sent as their decimal strings and the type
        // "content".
        Set<CasServer> casServers = entityInMemoryCacheStorage.getSignedCasServers();
        for (CasServer casServer : casServers) {
            for (Integer resourceId : e.getResourceIds()) {
                httpClientExecutor.sendUpdateRequest(casServer, String.valueOf(resourceId), "content");
            }
        }
    }

    /**
     * Same fan-out as handleContentStateChange, but as a transactional listener it runs by default
     * only after the publishing transaction commits, so rolled-back entity changes send nothing.
     */
    @TransactionalEventListener(ContentStateChangedOnEntityChanged.class)
    @Async
    public void handleContentStateChangeOnEntityChanged(ContentStateChangedOnEntityChanged e) {
        Set<CasServer> casServers = entityInMemoryCacheStorage.getSignedCasServers();
        for (CasServer casServer : casServers) {
            for (Integer resourceId : e.getResourceIds()) {
                httpClientExecutor.sendUpdateRequest(casServer, String.valueOf(resourceId), "content");
            }
        }
    }

    @EventListener(UserStateChanged.class)
    @Async
    public void handleUserStateChange(UserStateChanged e) {
        // Same loop as the content handler, except the ids are already strings and the type sent
        // is "user".
        Set<CasServer> casServers = entityInMemoryCacheStorage.getSignedCasServers();
        for (CasServer casServer : casServers) {
            for (String resourceId : e.getResourceIds()) {
                httpClientExecutor.sendUpdateRequest(casServer, resourceId, "user");
            }
        }
    }

    /**
     * Transactional counterpart of handleUserStateChange; with the default after-commit phase it
     * does not fire for changes that were rolled back.
     */
    @TransactionalEventListener(UserStateChangedOnEntityChanged.class)
    @Async
    public void handleUserStateChangeOnEntityChanged(UserStateChangedOnEntityChanged e) {
        Set<CasServer> casServers = entityInMemoryCacheStorage.getSignedCasServers();
        for (CasServer casServer : casServers) {
            for (String resourceId : e.getResourceIds()) {
                httpClientExecutor.sendUpdateRequest(casServer, resourceId, "user");
            }
        }
    }
}
