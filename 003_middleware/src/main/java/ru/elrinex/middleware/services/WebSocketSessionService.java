/*
 * Keeps track of STOMP sessions in a concurrent map keyed by session id: register stores the
 * accessor, close drops it, and getSessionMap returns that live map, not a copy.
 */
package ru.elrinex.middleware.services;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.messaging.simp.stomp.StompHeaderAccessor;
import org.springframework.stereotype.Service;

@Service
public class WebSocketSessionService {
    private static final Logger logger = LoggerFactory.getLogger(WebSocketSessionService.class);

    private final Map<String, StompHeaderAccessor> sessionMap = new ConcurrentHashMap<>();

    public void close(StompHeaderAccessor accessor) {
        // getUser() is dereferenced for logging, so an accessor without a user throws before the
        // session is removed.
        logger.info("Unregister : " + accessor.getUser().getName());
        sessionMap.remove(accessor.getSessionId());
    }

    public void register(StompHeaderAccessor accessor) {
        logger.info("Register : " + accessor.getUser().getName());
        sessionMap.put(accessor.getSessionId(), accessor);
    }

    public Map<String, StompHeaderAccessor> getSessionMap() {
        return sessionMap;
    }
}
