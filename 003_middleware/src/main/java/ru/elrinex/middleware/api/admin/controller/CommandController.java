/*
 * Serves admin REST endpoints for commands: a paged listing that narrows results by account or
 * device when such a filter is present, and two POST endpoints that resolve target devices from a
 * recipient type plus ids and pass the commands to the messaging facade. Listing reads through the
 * command repository held by the base controller. Sending reads devices through the device
 * repository and leaves delivery to the facade. Both send endpoints share getDevices, so the
 * recipient path segment must be one of the four names it accepts.
 */
package ru.elrinex.middleware.api.admin.controller;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.dto.CommandRecipientsDto;
import ru.elrinex.middleware.api.admin.resource.CommandResource;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.command.Command;
import ru.elrinex.middleware.repository.CommandRepository;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.services.command.MessagingFacade;
import ru.elrinex.spring.data.KeyOpValueCriteria;
import ru.elrinex.spring.data.domain.OLPageRequest;
import ru.elrinex.spring.data.web.SortParser;

/**
 * The command repository is handed to the base CRUD controller, which exposes it as repository.
 * list overrides the inherited listing endpoint.
 */
@RestController
@RequestMapping("/admin/rest/command")
@JsonViewCrudInfo(detailedClass = Command.FullView.class)
public class CommandController extends AbstractCrudController<Command, Integer, CommandRepository>
        implements CommandResource {
    private static final Logger logger = LogManager.getLogger();

    private MessagingFacade outgoingMessagingFacade;
    private DeviceRepository deviceRepository;

    /**
     * Both collaborators arrive through constructor injection and are stored once. Nothing in this
     * class reassigns them.
     */
    @Autowired
    public CommandController(CommandRepository repository,
                             DeviceRepository deviceRepository,
                             MessagingFacade outgoingMessagingFacade) {
        super(repository);
        this.outgoingMessagingFacade = outgoingMessagingFacade;
        this.deviceRepository = deviceRepository;
    }

    /**
     * Missing paging parameters become offset 0 and limit 0, and these go unchanged into
     * OLPageRequest. Sorters are parsed the same way in every branch.
     */
    @Override
    @SerializationAs(SerializationAs.SerializationMode.LIST)
    @RequestMapping(value = "", method = RequestMethod.GET)
    public PagingListResponse<Command> list(@RequestParam(name = "offset", required = false) Long offset,
                                            @RequestParam(name = "limit", required = false) Integer limit,
                                            @RequestParam(name = "sort", required = false) List<String> sorters,
                                            @RequestParam(name = "filter", required = false) List<String> filters) {
        Page<Command> pageResult = null;
        PagingListResponse<Command> ret = new PagingListResponse<>();
        KeyOpValueCriteria accountCriteria = null;
        KeyOpValueCriteria deviceCriteria = null;
        Specification<Command> specification = null;
        if (offset == null) {
            offset = 0L;
        }
        if (limit == null) {
            limit = 0;
        }

        if (filters != null && !filters.isEmpty()) {
            // Filters are keyed by their parsed key, so if two filters share a key the later one
            // replaces the earlier.
            HashMap<String, KeyOpValueCriteria> keyOpValue = new HashMap<>();
            for (String filter : filters) {
                KeyOpValueCriteria valueCriteria = new KeyOpValueCriteria(filter);
                keyOpValue.put(valueCriteria.getKey(), valueCriteria);
            }
            //нам нужны фильтры по account и device
            accountCriteria = keyOpValue.get("accountId");
            deviceCriteria = keyOpValue.get("deviceId");
            // The specification is built from all filters, accountId or deviceId ones included. It
            // is only used when neither of those filters selects a branch below.
            specification = createSpecification(filters);
        }
        // An account filter takes precedence over a device filter. In these two branches the other
        // filters are not applied.
        if (accountCriteria != null && accountCriteria.getValue() != null) {
            // The literal value "null" returns at once a response whose offset, total and data
            // were never set.
            if (accountCriteria.getValue().equals("null")) {
                return ret;
            }

            try {
                // The value is cast to String and parsed. For example, "12" leads to
                // findAllOfAccount(12, ...), while "abc" throws NumberFormatException, which is
                // rethrown wrapped in a RuntimeException.
                Integer accountId = Integer.valueOf((String) accountCriteria.getValue());
                pageResult = repository.findAllOfAccount(accountId,
                        new OLPageRequest(offset, limit, SortParser.parse(sorters)));

            } catch (NumberFormatException e) {
                throw new RuntimeException("Invalid account id", e);
            }
        } else if (deviceCriteria != null && deviceCriteria.getValue() != null) {
            if (deviceCriteria.getValue().equals("null")) {
                return ret;
            }

            try {
                // Uses the same parsing as the account branch, but queries findAllOfDevice.
                Integer deviceId = Integer.valueOf((String) deviceCriteria.getValue());
                pageResult = repository.findAllOfDevice(deviceId,
                        new OLPageRequest(offset, limit, SortParser.parse(sorters)));

            } catch (NumberFormatException e) {
                throw new RuntimeException("Invalid device id", e);
            }
        } else {
            pageResult = repository.findAll(specification,
                    new OLPageRequest(offset, limit, SortParser.parse(sorters)));
        }
        // Offset echoes the request, or 0 when it was absent. The total comes from the page's
        // overall element count, not from the size of the returned slice.
        ret.setOffset(offset);
        ret.setTotalLength(pageResult.getTotalElements());
        ret.setData(pageResult.getContent());
        return ret;
    }

    /**
     * Sends to a single recipient by wrapping the id in a one-element list. It returns whatever
     * the facade reports.
     */
    @RequestMapping(path = "/{recipient}/{id}", method = RequestMethod.POST)
    public boolean send(@PathVariable("recipient") String recipientType,
                        @PathVariable("id") Integer recipientId,
                        @RequestBody List<Command> commands) {
        List<Device> devices = getDevices(recipientType, Collections.singletonList(recipientId));

        return outgoingMessagingFacade.send(commands, devices);
    }

    /**
     * In this bulk variant, ids and commands come from the request body. The facade's result is
     * discarded, so the caller gets no delivery outcome.
     */
    @RequestMapping(path = "/{recipient}", method = RequestMethod.POST)
    public void send(@PathVariable("recipient") String recipientType,
                     @RequestBody CommandRecipientsDto commandRecipientsDto) {
        List<Command> commands = commandRecipientsDto.getCommands();
        List<Integer> ids = commandRecipientsDto.getIds();

        List<Device> devices = getDevices(recipientType, ids);

        outgoingMessagingFacade.send(commands, devices);
    }

    private List<Device> getDevices(String recipientType, List<Integer> ids) {
        List<Device> devices;
        // Maps the recipient path segment to a device query over the given ids. Matching is exact
        // and case-sensitive, because a switch on a String compares with equals.
        switch (recipientType) {
            case "accounts":
                devices = deviceRepository.findAllByAccount_IdIn(ids);
                break;
            case "devices":
                devices = deviceRepository.findAllByIdIn(ids);
                break;
            case "deviceTypes":
                devices = deviceRepository.findAllByDeviceType_IdIn(ids);
                break;
            case "providers":
                devices = deviceRepository.findAllByProvider_IdIn(ids);
                break;
            default:
                // Any other segment, for example "users", raises IllegalArgumentException before
                // the facade is called.
                throw new IllegalArgumentException(String.format("Unsupported recipient type: %s", recipientType));
        }
        return devices;
    }
}
