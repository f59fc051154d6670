/*
 * Binds rabbit-ws.host, port, username and password through the setters. The port is a primitive
 * int, so an unset port reads as 0, while the string fields stay null.
 */
package ru.elrinex.middleware.configuration;

import org.springframework.boot.context.properties.ConfigurationProperties;

/**
 * STOMP port and credentials of the RabbitMQ broker relay for device WebSockets.
 */
@ConfigurationProperties(prefix = "rabbit-ws")
public class RabbitWsProperties {
    private String host;
    private int port;
    private String username;
    private String password;

    public String getHost() { return host; }
    public void setHost(String host) { this.host = host; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getPassword() { return password; }
    public void setPassword(String password) { this.password = password; }
}
