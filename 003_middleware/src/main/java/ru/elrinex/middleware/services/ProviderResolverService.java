/*
 * Maps an incoming servlet request to a Provider. It first matches the exact server name against
 * provider domains, then tests the client IP against provider networks. Lookups read only three
 * in-memory concurrent maps, so no repository call is made per request. reload fills these maps
 * from the repositories at startup and again after any committed provider, domain or network
 * change. Each network entry is keyed by its network string, with the parsed range and its
 * provider stored in two parallel maps.
 */
package ru.elrinex.middleware.services;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PostConstruct;
import javax.servlet.ServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.transaction.event.TransactionalEventListener;

import ru.elrinex.middleware.event.provider.ProviderChanged;
import ru.elrinex.middleware.event.provider.ProviderDomainChanged;
import ru.elrinex.middleware.event.provider.ProviderNetworkChanged;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderDomain;
import ru.elrinex.middleware.model.ProviderNetwork;
import ru.elrinex.middleware.repository.ProviderDomainRepository;
import ru.elrinex.middleware.repository.ProviderNetworkRepository;
import ru.elrinex.support.utils.CIDRUtils;

@Service
public class ProviderResolverService {
    private static final Logger logger = LoggerFactory.getLogger(ProviderResolverService.class.getName());

    private final ProviderNetworkRepository providerNetworkRepository;
    private final ProviderDomainRepository providerDomainRepository;

    private final Map<String, Provider> providerIndexByDomain = new ConcurrentHashMap<>();
    private final Map<String, Provider> providerIndexByNetwork = new ConcurrentHashMap<>();
    /**
     * Kept in step with providerIndexByNetwork under the same network-string keys; a network that
     * fails to parse is in neither map.
     */
    private final Map<String, CIDRUtils> cidrIndexByNetwork = new ConcurrentHashMap<>();

    @Autowired
    public ProviderResolverService(final ProviderNetworkRepository providerNetworkRepository,
                                   final ProviderDomainRepository providerDomainRepository) {
        this.providerNetworkRepository = providerNetworkRepository;
        this.providerDomainRepository = providerDomainRepository;
    }

    /**
     * Builds the indexes once at startup so lookups work before any change event arrives.
     */
    @PostConstruct
    @Transactional
    public void init() {
        reload();
    }

    /**
     * An exact server-name match in the domain index wins. Otherwise it returns the provider of
     * the first network found whose range contains the client address, or null when nothing
     * matches.
     */
    public Provider lookupProvider(final ServletRequest request) {
        final String serverName = request.getServerName();

        Provider provider = providerIndexByDomain.get(serverName);
        if (provider == null) {
            final InetAddress remoteIp;
            try {
                remoteIp = InetAddress.getByName(request.getRemoteAddr());
            } catch (UnknownHostException e) {
                // The lookup failure is rethrown unchecked, with only its message kept.
                throw new RuntimeException(e.getMessage());
            }
            for (final Map.Entry<String, CIDRUtils> entry : cidrIndexByNetwork.entrySet()) {
                final String network = entry.getKey();
                final CIDRUtils cidr = entry.getValue();

                if (cidr.isInRange(remoteIp)) {
                    provider = providerIndexByNetwork.get(network);
                    break;
                }
            }
        }

        return provider;
    }

    /**
     * Runs after the commit of any provider, domain or network change. Each map is cleared and
     * refilled only when its query returns a non-null list, so a lookup made during a reload can
     * see an empty or partly filled index. When two rows share a domain, the one met last wins.
     */
    @TransactionalEventListener(classes = {
            ProviderChanged.class,
            ProviderDomainChanged.class,
            ProviderNetworkChanged.class
    })
    public void reload() {
        final List<ProviderDomain> providerDomains = providerDomainRepository.findAll();
        if (providerDomains != null) {
            providerIndexByDomain.clear();
            providerDomains.forEach(providerDomain -> providerIndexByDomain.put(providerDomain.getDomain(), providerDomain.getProvider()));
        }

        final List<ProviderNetwork> providerNetworks = providerNetworkRepository.findAllByOrderByNetworkDesc();
        if (providerNetworks != null) {
            cidrIndexByNetwork.clear();
            providerIndexByNetwork.clear();
            providerNetworks.forEach(providerNetwork -> {
                final String network = providerNetwork.getNetwork();
                final Provider provider = providerNetwork.getProvider();

                try {
                    // CIDRUtils is built before either put, so a network that cannot be parsed is
                    // only logged and left out of both maps.
                    cidrIndexByNetwork.put(network, new CIDRUtils(network));
                    providerIndexByNetwork.put(network, provider);
                } catch (UnknownHostException e) {
                    logger.error("Could not parse subnet: {}", network);
                }
            });
        }
    }

    /**
     * Returns the live map itself, so callers see each reload, and any change they make affects
     * lookups.
     */
    public Map<String, Provider> getProviderIndexByDomain() {
        return providerIndexByDomain;
    }

    public Map<String, Provider> getProviderIndexByNetwork() {
        return providerIndexByNetwork;
    }
}
