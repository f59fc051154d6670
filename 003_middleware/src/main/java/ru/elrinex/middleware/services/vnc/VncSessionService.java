/*
 * Opens and closes reverse VNC sessions and keeps their history rows in step. startSession binds a
 * port, writes it into the command, saves an open history row for it and starts the asynchronous
 * accept. Later, closeSession and the VncSessionFinished handler close the listening socket and
 * mark the row closed with a stop time. Rows are looked up by port together with the opened flag,
 * so each port is expected to have at most one open row.
 */
package ru.elrinex.middleware.services.vnc;

import java.net.ServerSocket;
import java.net.SocketException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.event.CloseVncOnStartup;
import ru.elrinex.middleware.event.VncSessionFinished;
import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.VncSessionHistory;
import ru.elrinex.middleware.model.command.StartVncReverseCommand;
import ru.elrinex.middleware.proxy.VncSessionHistoryProxy;
import ru.elrinex.middleware.repository.VncSessionHistoryRepository;
import ru.elrinex.middleware.util.DateProvider;

@Service
public class VncSessionService {
    private static final Logger logger = LogManager.getLogger();

    private final VncDeviceSocketService vncSocketService;
    private final ConfigurationService configurationService;
    private final VncSessionHistoryRepository vncSessionHistoryRepository;
    private final DateProvider dateProvider;

    @Autowired
    public VncSessionService(VncDeviceSocketService vncSocketService, ConfigurationService configurationService,
                             VncSessionHistoryRepository vncSessionHistoryRepository, DateProvider dateProvider) {
        this.vncSocketService = vncSocketService;
        this.configurationService = configurationService;
        this.vncSessionHistoryRepository = vncSessionHistoryRepository;
        this.dateProvider = dateProvider;
    }

    public void startSession(StartVncReverseCommand command, Admin admin) {
        ServerSocket serverSocket = vncSocketService.createSocketOnAvailablePort();
        startSession(command, admin, serverSocket);
    }

    public void startSession(StartVncReverseCommand command, Admin admin, ServerSocket serverSocket) {
        if (serverSocket == null) {
            // если не удалось создать сокет
            throw new RuntimeException(new SocketException(
                    String.format("Could not create a socket for VNC on any port from %d to %d.",
                            configurationService.getMinVncPort(), configurationService.getMaxVncPort())));
        }
        int port = serverSocket.getLocalPort();
        // The caller's command gets back the port that was actually bound.
        command.setPort(port);
        // The row is saved before acceptSocket starts, so a VncSessionFinished from a failed
        // accept or a finished transmission finds this open row by its port.
        vncSessionHistoryRepository.save(VncSessionHistoryProxy.newBuilder().withAdmin(admin)
                .withDevice(command.getDevice()).withOpened(true).withPort(port).withStart(dateProvider.getNow())
                .build());
        vncSocketService.acceptSocket(serverSocket);
    }

    public VncSessionHistory closeSession(VncSessionHistory sessionHistory) {
        Integer port = sessionHistory.getPort();
        // Only a successful close marks the row closed and stamps the stop time; otherwise the row
        // is returned unsaved and stays open.
        if (vncSocketService.closeSocket(port)) {
            sessionHistory.setOpened(false);
            sessionHistory.setStop(dateProvider.getNow());
            logger.debug("Session closed on port {}", port);
            return vncSessionHistoryRepository.save(sessionHistory);
        }
        // vncSocketService.closeSocket(port) возвращает true, даже если сокет на порту не был открыт
        return sessionHistory;
    }

    /**
     * Обработчик события завершения VNC-сессии
     *
     * @param event - событие
     */
    @EventListener(VncSessionFinished.class)
    @Async
    public void handleVncSessionFinished(VncSessionFinished event) {
        // Runs on a separate thread and closes the open row for the finished port; a later event
        // for the same port then finds no open row and returns early.
        Integer port = event.getPort();
        logger.debug("handle VncSessionFinished on port {}", port);
        VncSessionHistory sessionHistory = vncSessionHistoryRepository.findByPortAndOpenedTrue(port);
        if (sessionHistory == null) {
            logger.debug("All VncSession on port {} closed", port);
            return;
        }
        closeSession(sessionHistory);
    }

    /**
     * Помечает все открытые VNC-сессии в БД как закрытые
     */
    @EventListener(CloseVncOnStartup.class)
    @Async
    public void handleCloseVncOnStartup() {
        // Marks every open row closed without setting a stop time and without touching any socket.
        List<VncSessionHistory> sessionHistories = vncSessionHistoryRepository.findAllByOpenedTrue();
        sessionHistories.forEach(session -> session.setOpened(false));
        vncSessionHistoryRepository.saveAll(sessionHistories);
    }
}
