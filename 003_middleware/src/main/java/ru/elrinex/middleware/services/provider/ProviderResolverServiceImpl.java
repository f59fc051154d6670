/*
 * Maps an incoming servlet request to a provider and, where possible, to one of its networks,
 * using in-memory indexes built from the domain and network tables. reload fills the indexes at
 * startup through init, and again after any transaction that publishes a provider, domain or
 * network change commits. lookupProvider first matches the request's server name against the
 * domain index. With a hit, only that provider's subnets are tested against the client address;
 * without one, every known subnet is tested. Matching subnets are ordered by
 * ProviderNetworkComparator, and the first one decides the network, and in the second case the
 * provider as well.
 */
package ru.elrinex.middleware.services.provider;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.net.util.SubnetUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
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
import ru.elrinex.middleware.services.device.RemoteAddressResolver;
import ru.elrinex.middleware.sorter.ProviderNetworkComparator;

@Service
public class ProviderResolverServiceImpl implements ProviderResolverService {
    private static final Logger logger = LogManager.getLogger();

    private final RemoteAddressResolver remoteAddressResolver;
    private final ProviderNetworkRepository providerNetworkRepository;
    private final ProviderDomainRepository providerDomainRepository;

    /**
     * Server name to provider, filled only with enabled providers.
     */
    private final Map<String, Provider> providerIndexByDomain = new ConcurrentHashMap<>();
    /**
     * CIDR text to its provider; together with providerNetworkIndexByNetwork it resolves the
     * chosen subnet back to entities in getBestProviderMatch.
     */
    private final Map<String, Provider> providerIndexByNetwork = new ConcurrentHashMap<>();
    /**
     * Provider id to that provider's parsed subnets, used to restrict matching after a domain hit.
     */
    private final Map<Integer, List<SubnetUtils>> cidrIndexByProvider = new ConcurrentHashMap<>();
    /**
     * Parsed subnet back to the CIDR text it came from, linking subnet tests to the string-keyed
     * maps.
     */
    private final Map<SubnetUtils, String> cidrIndexByNetwork = new ConcurrentHashMap<>();
    private final Map<String, ProviderNetwork> providerNetworkIndexByNetwork = new ConcurrentHashMap<>();

    @Autowired
    public ProviderResolverServiceImpl(
            RemoteAddressResolver remoteAddressResolver,
            ProviderNetworkRepository providerNetworkRepository,
            ProviderDomainRepository providerDomainRepository)
    {
        this.remoteAddressResolver = remoteAddressResolver;
        this.providerNetworkRepository = providerNetworkRepository;
        this.providerDomainRepository = providerDomainRepository;
    }

    @PostConstruct
    @Override
    @Transactional
    public void init()
    {
        reload();
    }

    @Override
    public ProviderMatch lookupProvider(ServletRequest request)
    {
        // The server name must equal a stored domain exactly to count as a domain hit.
        String serverName = request.getServerName();
        Provider provider = providerIndexByDomain.get(serverName);

        ProviderNetwork providerNetwork = null;
        String remoteAddress = remoteAddressResolver.lookupRemoteAddress((HttpServletRequest)request);
        if (provider != null) {
            // A provider with no parsed subnets gets an empty list, so nothing matches below and
            // the result keeps the domain's provider with a null network.
            List<SubnetUtils> subnetUtilsList = Optional.ofNullable(cidrIndexByProvider.get(provider.getId())).orElse(new ArrayList<>()).stream()
                    .sorted(new ProviderNetworkComparator()).collect(Collectors.toList());

            // The TreeMap keeps matches in the comparator's order. Two subnets the comparator
            // rates equal share one key: the later put keeps the first key and replaces its value.
            Map<SubnetUtils, String> sortedNetworks = new TreeMap<>(new ProviderNetworkComparator());
            for(SubnetUtils subnetUtils: subnetUtilsList) {
                if (isInRange(subnetUtils, remoteAddress)) {
                    String network = cidrIndexByNetwork.get(subnetUtils);
                    sortedNetworks.put(subnetUtils, network);
                }
            }
            ProviderMatch bestProviderMatch = getBestProviderMatch(sortedNetworks);
            if (bestProviderMatch != null) {
                providerNetwork = bestProviderMatch.getProviderNetwork();
            }

            // A domain hit always returns a match for that provider, even when the client address
            // lies in none of its networks.
            return new ProviderMatch(provider, providerNetwork);
        } else {
        //пробуем найти по всем network как cidrIndexByProvider
            Map<SubnetUtils, String> sortedNetworks = new TreeMap<>(new ProviderNetworkComparator());
            for(Map.Entry<SubnetUtils, String> entry: cidrIndexByNetwork.entrySet()) {
                SubnetUtils subnetUtils = entry.getKey();
                String network = entry.getValue();
                if (isInRange(subnetUtils, remoteAddress)) {
                    sortedNetworks.put(subnetUtils, network);
                }
            }
            // Returns null when no subnet of any enabled provider contains the address.
            return getBestProviderMatch(sortedNetworks);
        }
    }

    /**
     * Runs after a transaction that published a provider, domain or network change event commits,
     * and also from init. Its own transaction reads the rows as stored, not the request's entities.
     */
    @Override
    @Transactional(propagation = Propagation.REQUIRES_NEW)
    @TransactionalEventListener(classes = {ProviderChanged.class, ProviderDomainChanged.class, ProviderNetworkChanged.class})
    public void reload()
    {
        List<ProviderDomain> providerDomains = providerDomainRepository.findAll();
        if (providerDomains != null) {
            providerIndexByDomain.clear();
            providerDomains.stream()
                    .filter(providerDomain -> providerDomain.getProvider() != null 
                    && providerDomain.getProvider().getEnabled())
                    .forEach(providerDomain -> {
                // The domain string is the key, so when several rows share a domain, the last one
                // in findAll order wins.
                Provider provider = providerIndexByDomain.put(providerDomain.getDomain(), providerDomain.getProvider());
            });
        }

        // Networks are read in descending order of their text. When two enabled providers list the
        // same CIDR text, the string-keyed maps keep the one read last.
        List<ProviderNetwork> providerNetworks = providerNetworkRepository.findAllByOrderByNetworkDesc();
        if (providerNetworks != null) {
            // All four network maps are cleared and refilled together, so their entries describe
            // the same set of networks.
            cidrIndexByNetwork.clear();
            cidrIndexByProvider.clear();
            providerIndexByNetwork.clear();
            providerNetworkIndexByNetwork.clear();

            providerNetworks.stream()
                    .filter(providerNetwork -> providerNetwork.getProvider() != null
                    && providerNetwork.getProvider().getEnabled())
            .forEach(providerNetwork -> {
                String network = providerNetwork.getNetwork();
                Provider provider = providerNetwork.getProvider();
                try {
                    SubnetUtils subnetUtils = new SubnetUtils(network);
                    subnetUtils.setInclusiveHostCount(true);
                    // The list is created on a provider's first valid network, so a provider whose
                    // networks all fail to parse gets no entry here.
                    List<SubnetUtils> subnetUtilsList = cidrIndexByProvider.computeIfAbsent(provider.getId(), integer -> new ArrayList<>());
                    subnetUtilsList.add(subnetUtils);
                    cidrIndexByNetwork.put(subnetUtils, network);
                    providerIndexByNetwork.put(network, provider);
                    providerNetworkIndexByNetwork.put(network, providerNetwork);
                }
                catch (IllegalArgumentException e) {
                    logger.error("Could not parse subnet: {}", network);
                }
            });
        }
    }

    @Override
    public Map<String, Provider> getProviderIndexByDomain() {
        return providerIndexByDomain;
    }

    @Override
    public Map<String, Provider> getProviderIndexByNetwork() {
        return providerIndexByNetwork;
    }

    /**
     * Returns false for an address the IPv4 subnet cannot compare, such as an IPv6 address.
     */
    private static boolean isInRange(SubnetUtils subnetUtils, String address) {
        try {
            return subnetUtils.getInfo().isInRange(address);
        }
        catch (IllegalArgumentException e) {
            return false;
        }
    }

    /**
     * The map arrives sorted, so its first entry is the chosen subnet, and its CIDR text looks up
     * both the provider and the network entity. An empty map yields null.
     */
    private ProviderMatch getBestProviderMatch(Map<SubnetUtils, String> sortedNetworks) {
        if (!sortedNetworks.isEmpty()) {
            Optional<Map.Entry<SubnetUtils, String>> firstNetworkMatch =
                    sortedNetworks.entrySet().stream().findFirst();

            if (firstNetworkMatch.isPresent()){
                String providerNetworkCidr = firstNetworkMatch.get().getValue();
                Provider foundProvider = providerIndexByNetwork.get(providerNetworkCidr);
                ProviderNetwork foundProviderNetwork = providerNetworkIndexByNetwork.get(providerNetworkCidr);
                return new ProviderMatch(foundProvider, foundProviderNetwork);
            }
        }
        return null;
    }
}
