/*
 * Holds WebSocket sessions in a concurrent map keyed by session id. register adds a session, close
 * closes one and drops its entry, and getSessionMap returns the live map itself.
 */
package ru.elrinex.middleware.services;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;
import org.springframework.web.socket.WebSocketSession;

@Service
public class SessionHandler {

    private final Map<String, WebSocketSession> sessionMap = new ConcurrentHashMap<>();

    public void close(String sessionId) throws IOException {
        // If close throws IOException, the remove below is not reached and the entry stays in the
        // map.
        sessionMap.get(sessionId).close();
        sessionMap.remove(sessionId);
    }

    public void register(WebSocketSession session) {
        System.out.println(session.getPrincipal().getName());
        sessionMap.put(session.getId(), session);
    }

    public Map<String, WebSocketSession> getSessionMap() {
        return sessionMap;
    }
}
