/*
 * A device polls GET /tvipapi/json/messages.json to fetch its pending commands together with its
 * poll parameters, and POSTs its own messages to the same path. Both handlers first resolve the
 * calling device through RemoteDeviceService. Outgoing commands come from MessagingFacade and are
 * mapped by CommonMapper, while incoming messages go one by one to IncomingMessageService. GET
 * requires ROLE_DEVICE_UNAUTHORIZED, while POST requires ROLE_DEVICE_AUTHORIZED or
 * ROLE_FREE_CHANNEL_TARIFF_ENABLED.
 */
package ru.elrinex.middleware.api.tvipapi.controller;

import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.access.prepost.PreAuthorize;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.api.tvipapi.AbstractTvipApiController;
import ru.elrinex.middleware.api.tvipapi.dto.CommandDto;
import ru.elrinex.middleware.api.tvipapi.dto.input.IncomingMessageDto;
import ru.elrinex.middleware.api.tvipapi.dto.input.IncomingMessageListDto;
import ru.elrinex.middleware.api.tvipapi.resource.MessagesResource;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiResponse;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiSuccessResponse;
import ru.elrinex.middleware.api.tvipapi.result.GetMessagesResult;
import ru.elrinex.middleware.api.tvipapi.result.PostMessagesResult;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.services.command.IncomingMessageService;
import ru.elrinex.middleware.services.command.MessagingFacade;

/**
 * Messages by HTTP polling: the device fetches the commands waiting for it and posts its own
 * messages (viewing statistics).
 */
@RestController
public class MessagesController extends AbstractTvipApiController implements MessagesResource {

    /**
     * Called without an argument, getLogger names the logger after this class.
     */
    private static final Logger logger = LogManager.getLogger();

    private final MessagingFacade outgoingMessagingFacade;
    private final IncomingMessageService incomingMessageService;

    public MessagesController(MessagingFacade outgoingMessagingFacade, IncomingMessageService incomingMessageService) {
        this.outgoingMessagingFacade = outgoingMessagingFacade;
        this.incomingMessageService = incomingMessageService;
    }

    @Override
    @PreAuthorize("hasRole('ROLE_DEVICE_UNAUTHORIZED')")
    @RequestMapping(name = "messages", value = "/json/messages.json", method = RequestMethod.GET)
    public TvipApiResponse<GetMessagesResult> getMessages() {
        Device device = remoteDeviceService.getCurrentDevice();
        logger.debug("Messages requested by {}.", device);

        // Each command is mapped to a CommandDto, keeping the order in which the facade returns
        // them.
        List<CommandDto> commands = outgoingMessagingFacade.sendCommandsByRequest(device).stream()
                .map(commonMapper::mapCommand)
                .collect(Collectors.toList());
        // Poll parameters for the same device are fetched after the commands and mapped to a
        // PollDto, so that both reach the device in one result.
        GetMessagesResult result = new GetMessagesResult(commonMapper.mapPollParameters(remoteDeviceService.getPollParameters(device)), commands);
        return new TvipApiSuccessResponse<>("messages", result);
    }

    @Override
    @PreAuthorize("hasAnyRole('ROLE_DEVICE_AUTHORIZED', 'ROLE_FREE_CHANNEL_TARIFF_ENABLED')")
    @RequestMapping(name = "messages", value = "/json/messages.json", method = RequestMethod.POST)
    public TvipApiResponse<PostMessagesResult> postMessages(@RequestBody IncomingMessageListDto messages) {
        Device device = remoteDeviceService.getCurrentDevice();
        // messages.messages must be non-null, because its size is read here before any processing.
        logger.debug("{} messages posted by {}.", messages.messages.size(), device);

        // Messages are processed in the order they were sent, one call each. If one call throws,
        // the later messages are not processed and no success answer is returned.
        for (IncomingMessageDto message : messages.messages) {
            incomingMessageService.process(device, message);
        }
        // Because any failure ends the request earlier, the count returned equals the number
        // processed; for example, three posted messages give a count of 3.
        return new TvipApiSuccessResponse<>("messages", new PostMessagesResult(messages.messages.size()));
    }
}
