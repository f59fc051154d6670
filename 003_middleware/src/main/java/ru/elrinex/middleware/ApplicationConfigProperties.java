/*
 * Holds values read from application properties through @Value and hands them out by getters. The
 * SSL flag also picks URL scheme prefixes, so callers can build http or WebSocket addresses that
 * match the server's TLS setting. StompWebSocketConfig reads the two heartbeat intervals from
 * here.
 */
package ru.elrinex.middleware;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.context.properties.ConfigurationProperties;

@ConfigurationProperties
public class ApplicationConfigProperties {
    @Value("${websocket.heartbeat-interval.server}")
    Integer SERVER_HEARTBEAT_INTERVAL;
    @Value("${websocket.heartbeat-interval.client}")
    Integer CLIENT_HEARTBEAT_INTERVAL;
    /**
     * This is the only injected value with a default: it is false when the property is absent,
     * while every other placeholder here must resolve.
     */
    @Value("${server.ssl.enabled:false}")
    boolean SSL_ENABLED;
    @Value("${changeLogFile}")
    String CHANGE_LOG_FILE_PATH;
    @Value("${spring.liquibase.contexts}")
    String LIQUIBASE_CONTEXTS;
    @Value("${tms.startup.disabled}")
    private boolean startupDisabled;
    @Value("${app.version}")
    String appVersion;
    @Value("${spring.redis.namespace}")
    String redisNamespace;
    @Value("${tms.service.role}")
    String tmsServiceRole;
    @Value("${flussonic.app.secret.key}")
    String flussonicAppSecretKey;

    public boolean isSslEnabled() {
        return this.SSL_ENABLED;
    }

    public boolean isStartupDisabled() {
        return this.startupDisabled;
    }

    public String getHttpProtocolPrefix() {
        return isSslEnabled() ? "https://" : "http://";
    }

    public String getWsProtocolPrefix() {
        return isSslEnabled() ? "wss://" : "ws://";
    }

    public String getAppVersion() { return this.appVersion; }

    public String getRedisNamespace() { return this.redisNamespace; }

    public String getTmsServiceRole() { return tmsServiceRole; }

    public Integer getServerHeartbeatInterval() {
        return SERVER_HEARTBEAT_INTERVAL;
    }

    public Integer getClientHeartbeatInterval() {
        return CLIENT_HEARTBEAT_INTERVAL;
    }

    public String getFlussonicAppSecretKey() {
        return flussonicAppSecretKey;
    }
}
