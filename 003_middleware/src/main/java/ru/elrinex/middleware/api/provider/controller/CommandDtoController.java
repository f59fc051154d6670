package ru.elrinex.middleware.api.provider.controller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import ru.elrinex.middleware.api.provider.AbstractDtoCrudController;
import ru.elrinex.middleware.api.provider.mapper.CommandDtoMapper;
import ru.elrinex.middleware.api.provider.mapper.MessageCommandDtoMapper;
import ru.elrinex.middleware.api.providerapi.dto.CommandDto;
import ru.elrinex.middleware.api.providerapi.dto.MessageCommandDto;
import ru.elrinex.middleware.api.providerapi.resource.CommandResource;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.model.command.MessageCommand;
import ru.elrinex.middleware.repository.CommandRepository;

@RequestMapping("/api/provider/commands")
public class CommandDtoController extends AbstractDtoCrudController<Command, Integer, CommandDto, CommandDtoMapper,CommandRepository>
        implements CommandResource {
    private MessageCommandDtoMapper messageCommandDtoMapper;

    @Autowired
    public CommandDtoController(final CommandDtoMapper mapper,
                                final MessageCommandDtoMapper messageCommandDtoMapper,
                                final CommandRepository repository) {
        super(mapper,repository);
        this.messageCommandDtoMapper = messageCommandDtoMapper;
    }

    @Override
    public CommandDto save(CommandDto entityDto) {
        throw new UnsupportedOperationException("Direct save is not supported. " +
                "Use '/create_message_commands' and other more specific commands.");
    }

    public ListResponse<CommandDto> list(
            @RequestParam(name = "start", required = false) Long offset,
            @RequestParam(name = "limit", required = false) Integer limit,
            @RequestParam(name = "sort", required = false) List<String> sort,
            @RequestParam(name = "device", required = false) Integer device,
            @RequestParam(name = "quick_search", required = false) String quick_search,
            @RequestParam(name = "include", required = false) List<String> include
    ) {
        Map<String, Object> extraParameters = new HashMap<>();
        putQueryParameter("device", device, extraParameters);
        putQueryParameter("quick_search", quick_search, extraParameters);
        putQueryParameter("include", include, extraParameters);

        return findInRepository(extraParameters, offset, limit, sort);
    }

    @RequestMapping(path = "/create_message_commands", method = RequestMethod.POST)
    public Boolean sendMessage(@RequestBody List<MessageCommandDto> messageCommandsDto) {
        for (final MessageCommandDto messageCommandDto : messageCommandsDto) {
            final MessageCommand messageCommand = messageCommandDtoMapper.from(messageCommandDto);
            this.repository.save(messageCommand);
        }
        return true;
    }
}
