package ru.elrinex.middleware.services.vnc;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.web.socket.BinaryMessage;
import org.springframework.web.socket.WebSocketSession;

import ru.elrinex.middleware.event.VncSessionFinished;
import ru.elrinex.middleware.util.vnc.VncTransmissionRecord;

@Service
public class VncTransmissionService {
    private static final Logger logger = LogManager.getLogger();

    private final VncTransmissionLaunchService vncTransmissionLaunchService;

    /**
     * One record per server port holds the device socket and the web session. It is removed on
     * VncSessionFinished.
     */
    private final Map<Integer, VncTransmissionRecord> vncTransmissionIndex = new ConcurrentHashMap<>();

    @Autowired
    public VncTransmissionService(VncTransmissionLaunchService vncTransmissionLaunchService) {
        this.vncTransmissionLaunchService = vncTransmissionLaunchService;
    }

    /**
     * Регистрация VNC-сессии между устройством и middleware
     *
     * @param port - порт на middleware для идентификации сессии
     * @param deviceSocket - сокет между middleware и устройством
     */
    public void registerDeviceSession(Integer port, Socket deviceSocket) {
        // Reuses a record created by an earlier web registration so both ends meet in one record.
        VncTransmissionRecord vncTransmissionRecord = vncTransmissionIndex.getOrDefault(port, new VncTransmissionRecord());
        vncTransmissionRecord.setDeviceSocket(deviceSocket);
        vncTransmissionIndex.put(port, vncTransmissionRecord);
        vncTransmissionLaunchService.launch(vncTransmissionRecord);
    }

    /**
     * Регистрация вэб-сессии между оператором на web-интерфейсе и middleware
     *
     * @param port - порт на middleware для идентификации сессии
     * @param webSocketSession - вэб сессия между middleware и web
     */
    public void registerWebSession(Integer port, WebSocketSession webSocketSession) {
        VncTransmissionRecord vncTransmissionRecord = vncTransmissionIndex.getOrDefault(port, new VncTransmissionRecord());
        // Only the first web session for a port is kept; later ones are ignored and launch
        // nothing.
        boolean isNewTransmission = vncTransmissionRecord.getWebSocketSession() == null;
        if (isNewTransmission) {
            vncTransmissionRecord.setWebSocketSession(webSocketSession);
            vncTransmissionIndex.put(port, vncTransmissionRecord);
            vncTransmissionLaunchService.launch(vncTransmissionRecord);
        }
    }

    /**
     * Получает от вэб-сессии данные и отправляет их на устройство
     *
     * @param port - порт на middleware для идентификации сессии
     * @param session - вэб сессия между middleware и web
     * @param message - сообщение из вэб-сессии
     */
    public void handleWebSocket(Integer port, WebSocketSession session, BinaryMessage message) {
        // Messages for an unknown port or a record that is not yet valid are dropped without
        // notice.
        VncTransmissionRecord vncTransmissionRecord = vncTransmissionIndex.get(port);
        if (vncTransmissionRecord != null && vncTransmissionRecord.isValid()) {
            try {
                ByteBuffer payload = message.getPayload();
                // remaining counts the bytes from position to limit; the counter grows only after
                // the write succeeds.
                int remaining = payload.remaining();
                byte[] bytes = new byte[remaining];
                payload.get(bytes);
                vncTransmissionRecord.getDeviceSocket().getOutputStream().write(bytes);
                vncTransmissionRecord.getCountBytesToDevice().getAndAdd(remaining);
            } catch (IOException e) {
                logger.error(ExceptionUtils.getStackTrace(e));
            }
        }
    }

    /**
     * Closes the ends that have joined. Closing the device socket makes the blocked read in
     * TransmissionSocketDataTask fail, which ends the transmission. Returns false when no
     * transmission runs (box and viewer have not both joined, or it has already finished): then
     * nothing here ends the session, and the record of a lone end is dropped.
     */
    public boolean closeSockets(int port) {
        VncTransmissionRecord vncTransmissionRecord = vncTransmissionIndex.get(port);
        if (vncTransmissionRecord == null) {
            return false; // nobody joined, or the transmission has already finished
        }
        Socket deviceSocket = vncTransmissionRecord.getDeviceSocket();
        boolean transmitting = deviceSocket != null && vncTransmissionRecord.getWebSocketSession() != null;
        if (!transmitting) {
            vncTransmissionIndex.remove(port);
        }
        try {
            if (deviceSocket != null) {
                deviceSocket.close();
            }
        } catch (IOException e) {
            logger.error("Error on closing device socket on {}.", vncTransmissionRecord);
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        try {
            if (vncTransmissionRecord.getWebSocketSession() != null) {
                vncTransmissionRecord.getWebSocketSession().close();
            }
        } catch (IOException e) {
            logger.error("Error on closing server web socket on {}. {}", vncTransmissionRecord);
            logger.error(ExceptionUtils.getStackTrace(e));
        }
        return transmitting;
    }

    /**
     * Обработчик события завершения VNC-сессии
     *
     * @param vncSessionFinished - событие
     */
    @EventListener(VncSessionFinished.class)
    @Async
    public void handleVncSessionFinished(VncSessionFinished vncSessionFinished) {
        // After removal, a new registration on the same port starts with a fresh record.
        vncTransmissionIndex.remove(vncSessionFinished.getPort());
    }
}
