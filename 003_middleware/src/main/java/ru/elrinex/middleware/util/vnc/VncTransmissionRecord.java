/*
 * Holds one VNC relay pairing: the device's TCP socket and the WebSocket session, with a byte
 * counter for each direction. Equality and hashing use only the socket and session, so changing
 * counters never alters a record's identity in hash-based collections. The to-device counter is
 * atomic and updated in place through its getter. The from-device count is a nullable boxed value
 * that only its setter replaces.
 */
package ru.elrinex.middleware.util.vnc;

import java.net.Socket;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.web.socket.WebSocketSession;

public class VncTransmissionRecord {

    /**
     * Сокет устройства
     */
    private Socket deviceSocket;

    /**
     * Сессия web-socket
     */
    private WebSocketSession webSocketSession;

    /**
     * Количество байт, полученных от устройства
     */
    private Long countBytesFromDevice = null;

    /**
     * Количество байт, переданных на устройство
     */
    private AtomicLong countBytesToDevice = new AtomicLong();

    /**
     * The null checks run first, so the connection-state calls never hit a null.
     * Socket.isConnected stays true after a close once the socket has connected, so only the
     * session's isOpen reflects a later close.
     */
    public boolean isValid(){
        return deviceSocket != null && webSocketSession != null && deviceSocket.isConnected() && webSocketSession.isOpen();
    }

    public Socket getDeviceSocket() {
        return deviceSocket;
    }

    public void setDeviceSocket(Socket deviceSocket) {
        this.deviceSocket = deviceSocket;
    }

    public WebSocketSession getWebSocketSession() {
        return webSocketSession;
    }

    public void setWebSocketSession(WebSocketSession webSocketSession) {
        this.webSocketSession = webSocketSession;
    }

    public void setCountBytesFromDevice(Long countBytesFromDevice) {
        this.countBytesFromDevice = countBytesFromDevice;
    }

    public Long getCountBytesFromDevice() {
        return countBytesFromDevice;
    }

    /**
     * Returns the live counter rather than a snapshot, so callers add to it directly.
     */
    public AtomicLong getCountBytesToDevice() {
        return countBytesToDevice;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VncTransmissionRecord that = (VncTransmissionRecord) o;

        if (deviceSocket != null ? !deviceSocket.equals(that.deviceSocket) : that.deviceSocket != null) return false;
        return webSocketSession != null ? webSocketSession.equals(that.webSocketSession) : that.webSocketSession == null;

    }

    @Override
    public int hashCode() {
        // This is the standard 31-multiplier combination over the same two fields that equals
        // compares, with null contributing zero.
        int result = deviceSocket != null ? deviceSocket.hashCode() : 0;
        result = 31 * result + (webSocketSession != null ? webSocketSession.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "VncTransmissionRecord{" + "deviceSocket=" + deviceSocket + ", webSocketSession=" + webSocketSession + ", countBytesFromDevice=" + countBytesFromDevice + ", countBytesToDevice=" + countBytesToDevice + '}';
    }
}
