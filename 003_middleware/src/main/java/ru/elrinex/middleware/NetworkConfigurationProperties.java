/*
 * Binds the network.trusted-proxies list.
 */
package ru.elrinex.middleware;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Addresses of the proxies whose X-Real-IP header is trusted.
 */
@ConfigurationProperties(prefix = "network")
public class NetworkConfigurationProperties {
    /**
     * Empty by default, so with nothing configured the list holds no proxy and is not null.
     */
    private List<String> trustedProxies = new ArrayList<>();

    public List<String> getTrustedProxies() { return trustedProxies; }
    public void setTrustedProxies(List<String> trustedProxies) { this.trustedProxies = trustedProxies; }
}
