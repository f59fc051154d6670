/*
 * Serves the provider command API: it lists stored commands and refuses the generic save, so
 * commands can only be created through two narrower POST endpoints. One endpoint maps
 * message-command DTOs to entities and saves them one at a time. The other resolves a set of
 * devices, turns the DTO commands into command entities and hands both lists to the messaging
 * facade. Both endpoints pass each target device's provider id to the inherited
 * checkProviderAllowed before doing anything with that device. Listing and access checks come from
 * AbstractDtoCrudController, using the mapper and repository given to its constructor.
 */
package ru.elrinex.middleware.api.provider.controller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.api.provider.AbstractDtoCrudController;
import ru.elrinex.middleware.api.provider.mapper.CommandDtoMapper;
import ru.elrinex.middleware.api.provider.mapper.MessageCommandDtoMapper;
import ru.elrinex.middleware.api.provider.mapper.command.CommandTypeCustomMapper;
import ru.elrinex.middleware.api.providerapi.dto.CommandDto;
import ru.elrinex.middleware.api.providerapi.dto.CommandListDto;
import ru.elrinex.middleware.api.providerapi.dto.MessageCommandDto;
import ru.elrinex.middleware.api.providerapi.resource.CommandResource;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.model.command.MessageCommand;
import ru.elrinex.middleware.repository.CommandRepository;
import ru.elrinex.middleware.repository.cache.DeviceCacheRepository;
import ru.elrinex.middleware.security.ProviderAuthenticationResolver;
import ru.elrinex.middleware.services.command.MessagingFacade;

@RestController
@RequestMapping("/api/provider/commands")
public class CommandDtoController extends AbstractDtoCrudController<Command, Integer, CommandDto, CommandDtoMapper,CommandRepository>
        implements CommandResource {
    /**
     * Converts incoming message-command DTOs into MessageCommand entities; only sendMessage uses
     * it.
     */
    private MessageCommandDtoMapper messageCommandDtoMapper;
    private final CommandTypeCustomMapper commandTypeCustomMapper;
    private final DeviceCacheRepository deviceCacheRepository;
    private final MessagingFacade messagingFacade;

    @Autowired
    public CommandDtoController(final CommandDtoMapper mapper,
                                final MessageCommandDtoMapper messageCommandDtoMapper,
                                final CommandRepository repository,
                                final CommandTypeCustomMapper commandTypeCustomMapper,
                                final DeviceCacheRepository deviceCacheRepository,
                                final MessagingFacade messagingFacade) {
        // The base class keeps the mapper and repository, and sendMessage later saves through the
        // inherited repository field.
        super(mapper,repository);
        this.messageCommandDtoMapper = messageCommandDtoMapper;
        this.commandTypeCustomMapper = commandTypeCustomMapper;
        this.deviceCacheRepository = deviceCacheRepository;
        this.messagingFacade = messagingFacade;
    }

    /**
     * Always throws, whatever the DTO holds, so the generic save path can never create a command;
     * callers must use one of the POST endpoints below.
     */
    @Override
    public CommandDto save(CommandDto entityDto) {
        throw new UnsupportedOperationException("Direct save is not supported. " +
                "Use '/create_message_commands' and other more specific commands.");
    }

    @RequestMapping(value = {"/", ""}, method = RequestMethod.GET)
    @Override
    public ListResponse<CommandDto> list(
            @RequestParam(name = "start", required = false) Long offset,
            @RequestParam(name = "limit", required = false) Integer limit,
            @RequestParam(name = "sort", required = false) List<String> sort,
            @RequestParam(name = "device", required = false) Integer device,
            @RequestParam(name = "quick_search", required = false) String quick_search,
            @RequestParam(name = "include", required = false) List<String> include
    ) {
        // Collects the optional filters under their query-parameter names for findInRepository;
        // start, limit and sort are passed to it separately.
        Map<String, Object> extraParameters = new HashMap<>();
        putQueryParameter("device", device, extraParameters);
        putQueryParameter("quick_search", quick_search, extraParameters);
        putQueryParameter("include", include, extraParameters);

        // offset, limit and sort may each be null when the client leaves them out; the base class
        // decides what that means.
        return findInRepository(extraParameters, offset, limit, sort);
    }

    @RequestMapping(path = "/create_message_commands", method = RequestMethod.POST)
    public Boolean sendMessage(@RequestBody List<MessageCommandDto> messageCommandsDto) {
        // Each item is mapped, checked and saved before the next one is read. An empty list saves
        // nothing and still returns true.
        for (final MessageCommandDto messageCommandDto : messageCommandsDto) {
            final MessageCommand messageCommand = messageCommandDtoMapper.from(messageCommandDto);
            final Device device = messageCommand.getDevice();
            // A command with no device, or a device with no provider, passes null to the
            // permission check rather than failing here with a NullPointerException.
            checkProviderAllowed(device == null || device.getProvider() == null ? null : device.getProvider().getId());
            this.repository.save(messageCommand);
        }
        // Reached only when every item was saved without an exception, so the result is never
        // false.
        return true;
    }

    /**
     * Sends the commands to the devices of the recipients ("account", "device", "device_type" or
     * "provider" ids); with broadcast, to every device of the authenticated provider.
     */
    @RequestMapping(path = "/" + SEND_COMMAND_PATH, method = RequestMethod.POST)
    @Override
    public Boolean sendCommands(@PathVariable(RECIPIENT_TYPE_PARAM) String recipientName,
                                @RequestParam(name = BROADCAST_PARAM, required = false) Boolean broadcast,
                                @RequestBody CommandListDto commandListDto) {
        // Null when the caller acts for no provider (for example a global admin); broadcast is
        // then ignored.
        final Provider provider = ProviderAuthenticationResolver.getProvider();
        // Broadcast applies only when the flag is exactly TRUE and a provider is known; a null
        // flag counts as false. A broadcast request from a caller with no provider therefore falls
        // back to recipientName and the ids in the body.
        final List<Device> devices = Boolean.TRUE.equals(broadcast) && provider != null
                ? deviceCacheRepository.getDevices("provider", List.of(provider.getId()))
                : deviceCacheRepository.getDevices(recipientName, commandListDto.ids);
        // Every resolved device is checked before any command is built or sent, so one device
        // outside the caller's provider stops the whole request before anything reaches the
        // messaging facade.
        for (final Device device : devices) {
            checkProviderAllowed(device.getProvider() == null ? null : device.getProvider().getId());
        }
        // The same command list goes to every device; the facade's return value becomes the
        // response.
        final List<Command> commands = commandListDto.commands.stream()
                .map(commandTypeCustomMapper::toCommand)
                .collect(Collectors.toList());
        return messagingFacade.send(commands, devices);
    }
}
