/*
 * Holds the elasticsearch.* settings bound by Spring Boot. Only scheme has a default, so host,
 * username, password and indexPrefix stay null unless configured.
 */
package ru.elrinex.middleware;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * Address and credentials of the Elasticsearch host; indexPrefix is put before every index name.
 */
@ConfigurationProperties(prefix = "elasticsearch")
public class ElasticSearchProperties {
    /**
     * Defaults to http; set elasticsearch.scheme to change it, e.g. to https.
     */
    private String scheme = "http";
    private String host;
    /**
     * A plain int, so a missing port binds as 0 rather than failing startup.
     */
    private int port;
    private String username;
    private String password;
    private String indexPrefix;

    public String getScheme() { return scheme; }
    public void setScheme(String scheme) { this.scheme = scheme; }
    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
    public String getIndexPrefix() { return indexPrefix; }
    public void setIndexPrefix(String indexPrefix) { this.indexPrefix = indexPrefix; }
}
