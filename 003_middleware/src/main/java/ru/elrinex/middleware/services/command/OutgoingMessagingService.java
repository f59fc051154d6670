/*
 * Sends commands to devices by making a copy of each command for each device. The copy goes over
 * websocket when the configuration flag is on, the device has a websocket connection and no post
 * time is set. Then every copy is queued in DatabaseSender's in-memory cache and passed to
 * WebSender. Queued copies reach the repository only when the no-argument sendCommands() drains
 * that cache in one save. The asynchronous sendCommands(uniqueId) replays the repository's unread
 * commands for a device over websocket and marks each delivered one as read.
 */
package ru.elrinex.middleware.services.command;

import java.util.Date;
import java.util.List;

import javax.transaction.Transactional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.api.DeviceInfoService;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.model.command.MessageCommand;
import ru.elrinex.middleware.repository.CommandRepository;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.services.command.sender.DatabaseSender;
import ru.elrinex.middleware.services.command.sender.WebSender;
import ru.elrinex.middleware.services.command.sender.WebSocketSender;
import ru.elrinex.middleware.util.CommandFactory;

@Service
public class OutgoingMessagingService implements MessagingService {

    private static final Logger logger = LoggerFactory.getLogger(OutgoingMessagingService.class);

    private DatabaseSender databaseSender;
    private WebSocketSender webSocketSender;
    private WebSender webSender;

    private final ConfigurationService configurationService;
    private final DeviceInfoService deviceInfoService;
    private final CommandRepository commandRepository;
    private final DeviceRepository deviceRepository;

    @Autowired
    public OutgoingMessagingService(DatabaseSender databaseSender,
                                    WebSocketSender webSocketSender,
                                    DeviceInfoService deviceInfoService,
                                    WebSender webSender,
                                    ConfigurationService configurationService,
                                    CommandRepository commandRepository,
                                    DeviceRepository deviceRepository) {
        this.databaseSender = databaseSender;
        this.webSocketSender = webSocketSender;
        this.deviceInfoService = deviceInfoService;
        this.webSender = webSender;
        this.configurationService = configurationService;
        this.commandRepository = commandRepository;
        this.deviceRepository = deviceRepository;
    }

    /**
     * Flushes DatabaseSender's cache to the repository; until this runs, commands accepted by
     * sendToDevice exist only in memory.
     */
    public void sendCommands() {
        databaseSender.sendCommands();
    }

    /**
     * With Spring async support enabled, a call through the bean proxy returns at once and this
     * replay runs on an executor thread, so its outcome is not reported to the caller.
     */
    @Async
    public void sendCommands(String uniqueId) {
        // Nothing is replayed unless websocket delivery is allowed for this id; a null uniqueId
        // would fail inside isWebSocketAllowed because isEmpty is called on it.
        if (isWebSocketAllowed(uniqueId)) {
            Device device = deviceRepository.findByUniqueId(uniqueId);
            if (device == null) {
                return;
            }
            List<Command> commands = commandRepository.getUnreadedCommandsForDevice(device);
            if (commands == null || commands.isEmpty()) {
                return;
            }
            for (Command command : commands) {
                // Each command is sent and saved on its own, so a failed send leaves only that
                // command unread for a later replay while earlier successes stay recorded.
                String wsLogin = deviceInfoService.getWsLoginByDevice(uniqueId);
                boolean result = webSocketSender.send(command, wsLogin);
                if (result) {
                    command.setReaded(new Date());
                    commandRepository.save(command);
                }
            }
        }
    }

    @Override
    @Transactional
    public boolean sendToAccount(Command newCommand, Account account) {
        if (account != null) {
            List<Device> devices = account.getDevices();
            for (Device device : devices) {
                sendToDevice(newCommand, device);
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean sendToDevice(Command newCommand, Device device) {
        if (device != null
                && isSendingAllowed(newCommand, device)) {

            // The read date below is set on this device-bound copy, so newCommand itself is
            // untouched and sendToAccount can pass the same instance for every device.
            Command command = CommandFactory.copy(newCommand, device);
            String uniqueId = device.getUniqueId();
            // Commands with a post time never go over websocket here; they are only cached and
            // given to WebSender.
            if (isWebSocketAllowed(uniqueId)
                    && command.getPostTime() == null) { //check if sending within websocket allowed

                String wsLogin = deviceInfoService.getWsLoginByDevice(uniqueId);
                boolean result = webSocketSender.send(command, wsLogin);
                if (result) {
                    // The read date is set before caching, so the stored record already marks
                    // websocket delivery.
                    command.setReaded(new Date());
                }
            }
            //saving command to database and sending it via web sender
            databaseSender.send(command);
            webSender.send(command);
            logger.debug("Sent {} to {}. ", command, device);
            return true;
        }

        return false;
    }

    /**
     * Message commands and commands with post time are always allowed.
     * In other cases sending is allowed only if device is online
     *
     * @param command command to sending
     * @param device device to which send command
     * @return true if sending is allowed
     */
    private boolean isSendingAllowed(Command command, Device device) {
        // Checks short-circuit, so the online query runs only for non-message commands without
        // post time; for example such a command to an offline device returns false and nothing is
        // stored.
        return command instanceof MessageCommand
                || command.getPostTime() != null
                || deviceInfoService.isDeviceOnline(device.getUniqueId());
    }

    private boolean isWebSocketAllowed(String uniqueId) {
        // All three conditions must hold, and an empty id is rejected before deviceInfoService is
        // asked about the connection.
        return configurationService.getEnableWebSocketSupport().getValue()
                && !uniqueId.isEmpty()
                && deviceInfoService.connectedByWebSocket(uniqueId);
    }
}
