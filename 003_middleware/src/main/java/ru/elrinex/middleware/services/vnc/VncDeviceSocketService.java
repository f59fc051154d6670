/*
 * Allocates listening ports for reverse VNC connections from devices and tracks them by port in a
 * concurrent map. A caller first takes a socket from createSocketOnAvailablePort and then calls
 * acceptSocket, which waits on the vncTaskExecutor pool for one device connection and hands it to
 * VncTransmissionService. closeSocket closes and unregisters a listener. If that happens while
 * acceptSocket is blocked, accept fails and VncSessionFinished is published.
 */
package ru.elrinex.middleware.services.vnc;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.event.VncSessionFinished;

@Service
public class VncDeviceSocketService {
    private static final Logger logger = LogManager.getLogger();

    private final ConfigurationService configurationService;
    private final ApplicationEventPublisher eventPublisher;
    private final VncTransmissionService vncTransmissionService;
    /**
     * Listening sockets keyed by bound port; an entry stays after a device connects and is removed
     * only by closeSocket.
     */
    private final Map<Integer, ServerSocket> activeServerSockets = new ConcurrentHashMap<>();

    @Autowired
    public VncDeviceSocketService(ConfigurationService configurationService, ApplicationEventPublisher eventPublisher,
                                  VncTransmissionService vncTransmissionService) {
        this.configurationService = configurationService;
        this.eventPublisher = eventPublisher;
        this.vncTransmissionService = vncTransmissionService;
    }

    public ServerSocket createSocketOnAvailablePort() {
        Integer minVncPort = configurationService.getMinVncPort();
        Integer maxVncPort = configurationService.getMaxVncPort();
        // Scans the configured range inclusively, skipping ports already held here and ports the
        // system refuses. For example, with the range 6000 to 6002, 6000 held and 6001 busy, the
        // socket on 6002 is returned. Null means no port in the range could be used.
        for (int port = minVncPort; port <= maxVncPort; port++) {
            if (containsActiveSocket(port)) {
                continue;
            }
            try {
                return createSocket(port);
            } catch (IOException e) {
                // не удалось создать сокет на данном порту
                logger.warn(ExceptionUtils.getMessage(e));
            }
        }
        return null;
    }

    public boolean containsActiveSocket(int port) {
        return activeServerSockets.containsKey(port);
    }

    private ServerSocket createSocket(int port) throws IOException {
        ServerSocket serverSocket = new ServerSocket(port);
        // The key is the port actually bound, which here equals the requested port.
        activeServerSockets.put(serverSocket.getLocalPort(), serverSocket);
        return serverSocket;
    }

    /**
     * Ожидает подключение клиента с заданным портом
     *
     * @param serverSocket - серверный сокет
     */
    @Async("vncTaskExecutor")
    public void acceptSocket(ServerSocket serverSocket) {
        int localPort = serverSocket.getLocalPort();
        logger.debug("Open connector for device VNC on {} port.", localPort);
        try {
            // Blocks until one device connects, and only this first connection is taken.
            Socket firstSocket = serverSocket.accept();
            logger.debug("Device connected from {}", firstSocket.getInetAddress().getHostAddress());
            // Начинается длительная VNC сессия
            vncTransmissionService.registerDeviceSession(localPort, firstSocket);
        } catch (IOException e) {
            // считаем, что-то пошло не так
            logger.error(ExceptionUtils.getMessage(e));
            logger.debug("Finish VNC session on {} port. ex {}", localPort, ExceptionUtils.getMessage(e));
            // Reports the end of a session that never started transmitting, so the listeners can
            // close the port and its history row.
            eventPublisher.publishEvent(new VncSessionFinished(serverSocket, serverSocket.getLocalPort()));
        }
    }

    /**
     * Returns true when the port had no listener or its listener closed; if closing fails, the
     * entry stays and false is returned.
     */
    public boolean closeSocket(int port) {
        ServerSocket serverSocket = activeServerSockets.get(port);
        if (serverSocket != null) {
            try {
                serverSocket.close();
                activeServerSockets.remove(port);
                return true;
            } catch (IOException e) {
                logger.warn(ExceptionUtils.getMessage(e));
                return false;
            }
        }
        return true;
    }
}
