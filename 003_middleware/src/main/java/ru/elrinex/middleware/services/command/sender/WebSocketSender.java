/*
 * Pushes one command to a device over its websocket session, wrapped in the same shape as a poll
 * response: the device's current poll parameters plus a one-element command list. For a
 * reverse-VNC command it may first open a VNC session tied to the logged-in admin. The method
 * returns true once the message is handed to the messaging template, and false without sending
 * anything when the command has no device or the login is missing.
 */
package ru.elrinex.middleware.services.command.sender;

import java.util.Collections;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.messaging.simp.SimpMessagingTemplate;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;

import ru.elrinex.middleware.api.tvipapi.mapper.CommonMapper;
import ru.elrinex.middleware.api.tvipapi.result.GetMessagesResult;
import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.model.command.StartVncReverseCommand;
import ru.elrinex.middleware.services.device.RemoteDeviceService;
import ru.elrinex.middleware.services.vnc.VncSessionService;

@Component
public class WebSocketSender {

    private final static Logger logger = LogManager.getLogger();
    /**
     * Spring's STOMP messaging template, used to address the message to the user session named by
     * wsLogin.
     */
    private final SimpMessagingTemplate template;
    private final CommonMapper commonMapper;
    private final RemoteDeviceService remoteDeviceService;
    private final VncSessionService vncSessionService;

    @Autowired
    public WebSocketSender(SimpMessagingTemplate template, CommonMapper commonMapper, RemoteDeviceService remoteDeviceService, VncSessionService vncSessionService) {
        this.template = template;
        this.commonMapper = commonMapper;
        this.remoteDeviceService = remoteDeviceService;
        this.vncSessionService = vncSessionService;
    }

    /**
     * Send message to client through websocket
     *
     * @param command  command to send
     * @param wsLogin user to send command
     * @return true if message sent successfully, else false
     */
    public boolean send(Command command, String wsLogin) {

        // The device is read before the guard so that a command with no target is rejected the
        // same way as a missing login.
        Device device = command.getDevice();

        // StringUtils.isEmpty treats both null and "" as empty, so either one leads to the false
        // branch.
        if (device != null && !StringUtils.isEmpty(wsLogin)) {
            if (command instanceof StartVncReverseCommand) {
                StartVncReverseCommand startVncReverseCommand = (StartVncReverseCommand) command;
                // A VNC session is started only when the current principal is an Admin. For any
                // other principal, or none (the scheduler's thread), the command is still pushed,
                // but no session is started.
                Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
                Object principal = authentication == null ? null : authentication.getPrincipal();

                // instanceof is false for a null principal, so no separate null check is needed
                // here.
                if (principal instanceof Admin ) {
                    Admin admin = (Admin) principal;
                    vncSessionService.startSession(startVncReverseCommand, admin);
                }
            }

            // The payload pairs fresh poll parameters for this device with a singleton list
            // holding the mapped command, so the client handles it like one poll answer carrying
            // one message.
            GetMessagesResult result = new GetMessagesResult(commonMapper.mapPollParameters(remoteDeviceService.getPollParameters(device)), Collections.singletonList(commonMapper.mapCommand(command)));
            // convertAndSendToUser resolves wsLogin to that user's session destinations under the
            // given path; the return value does not confirm that the client received it.
            template.convertAndSendToUser(wsLogin, "/ws/tvipapi/json/messages.json", result);
            logger.debug("Web sockets : has sent {} to {} using {}.", command, device.getUniqueId(), wsLogin);
            return true;
        } else {
            // Device may be null on this branch, so the whole object is logged rather than
            // device.getUniqueId().
            logger.debug("Web sockets : has not sent {} to {} using {}.", command, device, wsLogin);
            return false;
        }
    }
}
