/*
 * Exposes two feature flags from configuration properties, each false when its property is absent.
 * Spring injects them once when the bean is created, so later property changes are not seen.
 */
package ru.elrinex.middleware.services;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

/**
 * Switches for the shared services: Redis backs the entity caches, RabbitMQ relays device
 * WebSocket messages. Both are read once at start.
 */
@Service
public class StatusService {

    @Value("${tms.redis.enabled:false}")
    private boolean redisEnabled;

    @Value("${tms.websocket.rabbitmq.enabled:false}")
    private boolean rabbitMQEnabledForWebSocket;

    public boolean isRedisEnabled() {
        return redisEnabled;
    }

    public boolean isRabbitMQEnabledForWebSocket() {
        return rabbitMQEnabledForWebSocket;
    }
}
