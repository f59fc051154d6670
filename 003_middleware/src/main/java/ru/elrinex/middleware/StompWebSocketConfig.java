/*
 * Sets up STOMP over WebSocket: one handshake endpoint, a broker for /ws/tvipapi destinations, and
 * per-message-type role checks on inbound frames. Which broker runs is decided once, while the
 * configuration is applied. If StatusService reports the relay as enabled, frames are relayed to
 * the host, port and credentials from RabbitWsProperties; otherwise an in-memory simple broker is
 * used. Both take their heartbeat intervals from ApplicationConfigProperties, and the simple
 * broker gets its heartbeat timer from the scheduler bean declared here.
 */
package ru.elrinex.middleware;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.messaging.simp.SimpMessageType;
import org.springframework.messaging.simp.config.MessageBrokerRegistry;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.security.config.annotation.web.messaging.MessageSecurityMetadataSourceRegistry;
import org.springframework.security.config.annotation.web.socket.AbstractSecurityWebSocketMessageBrokerConfigurer;
import org.springframework.web.socket.config.annotation.EnableWebSocketMessageBroker;
import org.springframework.web.socket.config.annotation.StompEndpointRegistry;

import ru.elrinex.middleware.configuration.RabbitWsProperties;
import ru.elrinex.middleware.model.Role;
import ru.elrinex.middleware.security.WebSocketHandshakeInterceptor;
import ru.elrinex.middleware.services.StatusService;

@Configuration
@EnableWebSocketMessageBroker
public class StompWebSocketConfig extends AbstractSecurityWebSocketMessageBrokerConfigurer {

    private static final Logger logger = LogManager.getLogger();
    private final WebSocketHandshakeInterceptor webSocketHandshakeInterceptor;
    private final ApplicationConfigProperties applicationConfigProperties;
    private final ExecutorServiceProperties executorServiceProperties;
    private final StatusService statusService;
    private final RabbitWsProperties rabbitWsProperties;

    @Autowired
    public StompWebSocketConfig(WebSocketHandshakeInterceptor webSocketHandshakeInterceptor,
                                ApplicationConfigProperties applicationConfigProperties,
                                ExecutorServiceProperties executorServiceProperties,
                                StatusService statusService,
                                RabbitWsProperties rabbitWsProperties) {
        this.webSocketHandshakeInterceptor = webSocketHandshakeInterceptor;
        this.applicationConfigProperties = applicationConfigProperties;
        this.executorServiceProperties = executorServiceProperties;
        this.statusService = statusService;
        this.rabbitWsProperties = rabbitWsProperties;
    }

    @Override
    public void registerStompEndpoints(StompEndpointRegistry registry) {
        logger.warn("Registering {}", registry);
        // Clients connect at /tms-websocket, and any origin is accepted. The handshake interceptor
        // runs on each upgrade request before the session opens.
        registry.addEndpoint("/tms-websocket").setAllowedOrigins("*")
        .addInterceptors(webSocketHandshakeInterceptor);
        logger.warn("Registered {} on {}", registry, "/tms-websocket");
    }

    @Bean
    ThreadPoolTaskScheduler webSocketHeartbeatTaskScheduler() {
        // The scheduler is sized from thread.web.socket.pool.size, and its threads are named
        // heartbeat-scheduler-N. afterPropertiesSet starts the underlying executor, so the
        // scheduler can run tasks as soon as it is returned.
        ThreadPoolTaskScheduler threadPoolTaskScheduler = new ThreadPoolTaskScheduler();
        threadPoolTaskScheduler.setPoolSize(executorServiceProperties.getWebSocketPoolSize());
        threadPoolTaskScheduler.setThreadNamePrefix(executorServiceProperties.HEARTBEAT_SCHEDULER_THREAD_PREFIX);
        threadPoolTaskScheduler.afterPropertiesSet();
        return threadPoolTaskScheduler;
    }


    @Override
    public void configureMessageBroker(final MessageBrokerRegistry registry) {
        logger.warn("Configuring {}", registry);
        // Frames sent to /tvipapi go to application handlers, /ws/tvipapi to the broker. A /user/
        // destination is first turned into the session's own /ws/tvipapi one; as a broker prefix
        // too, the broker would keep the untranslated subscription under the same id.
        registry.setApplicationDestinationPrefixes("/tvipapi");
        if (statusService.isRabbitMQEnabledForWebSocket()) {
            // The relay's system heartbeat receive interval takes the server value and its send
            // interval the client value, both in milliseconds.
            registry.enableStompBrokerRelay("/ws/tvipapi")
                    .setSystemHeartbeatReceiveInterval(applicationConfigProperties.getServerHeartbeatInterval())
                    .setSystemHeartbeatSendInterval(applicationConfigProperties.getClientHeartbeatInterval())
                    .setRelayHost(rabbitWsProperties.getHost())
                    .setRelayPort(rabbitWsProperties.getPort())
                    .setClientLogin(rabbitWsProperties.getUsername())
                    .setClientPasscode(rabbitWsProperties.getPassword());

        } else {
            // setHeartbeatValue takes the pair in the order shown, server interval first and
            // client interval second, with the Integers unboxed into longs. Calling the @Bean
            // method from inside this @Configuration class goes through the container, so the
            // singleton scheduler is reused rather than a second one being built.
            registry.enableSimpleBroker("/ws/tvipapi")
                    .setHeartbeatValue(
                            new long[]{applicationConfigProperties.getServerHeartbeatInterval(),
                                    applicationConfigProperties.getClientHeartbeatInterval()})
                    .setTaskScheduler(webSocketHeartbeatTaskScheduler()); // we have to add some scheduler to send periodic heartbeat pings

        }
        logger.warn("Configured {} as {}, {}", registry, "/ws/tvipapi", "/tvipapi");
    }

    @Override
    protected void configureInbound(final MessageSecurityMetadataSourceRegistry messages) {
        logger.warn("Configuring inbound {}", messages);
        // Rules are matched in the order given. CONNECT and SUBSCRIBE need the DEVICE_UNAUTHORIZED
        // role, sent MESSAGE frames need DEVICE_AUTHORIZED, and UNSUBSCRIBE and DISCONNECT pass
        // without a check. hasRole adds the ROLE_ prefix to the enum name.
        messages
                .simpTypeMatchers(SimpMessageType.CONNECT, SimpMessageType.SUBSCRIBE).hasRole(Role.DEVICE_UNAUTHORIZED.name())
                .simpTypeMatchers(SimpMessageType.MESSAGE).hasRole(Role.DEVICE_AUTHORIZED.name())
                .simpTypeMatchers(SimpMessageType.UNSUBSCRIBE, SimpMessageType.DISCONNECT).permitAll();
        logger.warn("Configured inbound {}", messages);

    }

    @Override
    protected boolean sameOriginDisabled() {
        // disable the CSRF token check for inbound messages
        return true;
    }
}
