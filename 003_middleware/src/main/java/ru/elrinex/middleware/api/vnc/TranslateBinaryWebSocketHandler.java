/*
 * Bridges browser WebSocket sessions to VNC transmission, keyed by the port taken from the last
 * segment of the request path. The session is registered once on connect, and every later binary
 * frame is passed on with the same port and session.
 */
package ru.elrinex.middleware.api.vnc;

import org.springframework.stereotype.Component;
import org.springframework.web.socket.BinaryMessage;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.handler.BinaryWebSocketHandler;

import ru.elrinex.middleware.services.vnc.VncTransmissionService;

/**
 * Browser side of a remote screen: the viewer connects to /remote_screen/{port}, the port of the
 * device's VNC session. Its binary frames go to the device; the device's bytes come back on the
 * same session.
 */
@Component
public class TranslateBinaryWebSocketHandler extends BinaryWebSocketHandler {

    private final VncTransmissionService vncTransmissionService;

    public TranslateBinaryWebSocketHandler(VncTransmissionService vncTransmissionService) {
        this.vncTransmissionService = vncTransmissionService;
    }

    @Override
    public void afterConnectionEstablished(WebSocketSession session) {
        vncTransmissionService.registerWebSession(getPort(session), session);
    }

    @Override
    protected void handleBinaryMessage(WebSocketSession session, BinaryMessage message) {
        vncTransmissionService.handleWebSocket(getPort(session), session, message);
    }

    /**
     * Takes everything after the last slash, e.g. /remote_screen/5901 gives 5901. A non-numeric
     * tail makes Integer.valueOf throw NumberFormatException.
     */
    private Integer getPort(WebSocketSession session) {
        String path = session.getUri().getPath();
        return Integer.valueOf(path.substring(path.lastIndexOf('/') + 1));
    }
}
