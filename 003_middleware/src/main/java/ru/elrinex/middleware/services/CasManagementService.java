/*
 * Keeps an in-memory set of registered CAS servers and, after a transaction that published a
 * content or user state change commits, sends an update request for each changed resource id to
 * every registered server on a separate thread. Servers are looked up in the repository by the
 * caller's remote address, and signatures are an MD5 hex digest of a path joined with the server's
 * auth key. The set is shared by the add/remove methods and the async listeners, so only servers
 * added through addCasServer receive notifications.
 */
package ru.elrinex.middleware.services;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.event.TransactionalEventListener;
import org.springframework.util.DigestUtils;

import ru.elrinex.middleware.event.cas.ContentStateChanged;
import ru.elrinex.middleware.event.cas.UserStateChanged;
import ru.elrinex.middleware.model.CasServer;
import ru.elrinex.middleware.repository.CasServerRepository;
import ru.elrinex.middleware.services.cas.HttpClient;
import ru.elrinex.middleware.services.cas.HttpClientBuilder;

@Service
public class CasManagementService {

    private final static Logger logger = LoggerFactory.getLogger(CasManagementService.class);

    private final Set<CasServer> casServers = ConcurrentHashMap.newKeySet();

    private final CasServerRepository casServerRepository;
    private final HttpClientBuilder httpClientBuilder;

    public static String X_SIGNATURE_HEADER_NAME = "X-Signature";

    public CasManagementService(
            CasServerRepository casServerRepository,
            HttpClientBuilder httpClientBuilder
    ) {
        this.casServerRepository = casServerRepository;
        this.httpClientBuilder = httpClientBuilder;
    }

    public CasServer findCasServer(HttpServletRequest request){
        String remoteAddr = request.getRemoteAddr();
        // The caller's remote address is passed as a prefix to the repository lookup, so the
        // result depends on how server addresses are stored there.
        return casServerRepository.findByRemoteAddressStartsWith(remoteAddr);
    }

    public void addCasServer(CasServer casServer){
       this.casServers.add(casServer);
    }

    public void removeCasServer(CasServer casServer) {
        this.casServers.remove(casServer);
    }

    public String getSignature(String pathInfo, CasServer casServer) {
        // The auth key is appended directly after the path with no separator, e.g. path "/a"
        // hashes the string "/a" followed by the key; getBytes uses the platform default charset.
        return DigestUtils.md5DigestAsHex((pathInfo + casServer.getAuthKey()).getBytes());
    }

    @TransactionalEventListener(ContentStateChanged.class)
    @Async
    public void handleContentStateChange(ContentStateChanged event) {
        // One client is built per event and reused for all of that event's requests.
        final HttpClient httpClient = httpClientBuilder.build();
        // Sends one request per server per resource id, so 2 servers and 3 ids give 6 requests; an
        // empty set or empty id list sends nothing.
        for(CasServer casServer: casServers) {
            for(Integer resourceId: event.getResourceIds()) {
                httpClient.sendUpdateRequest(casServer, String.valueOf(resourceId), "content");
            }
        }
    }

    @TransactionalEventListener(UserStateChanged.class)
    @Async
    public void handleUserStateChange(UserStateChanged event) {
        final HttpClient httpClient = httpClientBuilder.build();
        for(CasServer casServer: casServers) {
            for(String resourceId: event.getResourceIds()) {
                httpClient.sendUpdateRequest(casServer, resourceId, "user");
            }
        }
    }
}
