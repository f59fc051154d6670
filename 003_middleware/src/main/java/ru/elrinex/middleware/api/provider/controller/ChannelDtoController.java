/*
 * Serves the provider API's channel listing and disables channel create, update and delete through
 * this controller, each of which throws UnsupportedOperationException. When device or account ids
 * are supplied, the listing first loads those devices from the device cache, checks each device's
 * provider, and intersects the channel ids each device can see from the channel cache. An empty
 * intersection returns an empty list at once; otherwise the ids join quick search, tariff and
 * include filters in the inherited findInRepository search. Each returned DTO is then passed
 * through RootUrlFilterConverter with the base class root URL.
 */
package ru.elrinex.middleware.api.provider.controller;

import com.fasterxml.jackson.databind.JsonNode;

import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.middleware.api.provider.AbstractDtoCrudController;
import ru.elrinex.middleware.api.provider.mapper.ChannelDtoMapper;
import ru.elrinex.middleware.api.providerapi.dto.ChannelDto;
import ru.elrinex.middleware.api.providerapi.dto.EntityDto;
import ru.elrinex.middleware.api.providerapi.resource.ChannelResource;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;
import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.repository.cache.ChannelCacheRepository;
import ru.elrinex.middleware.repository.cache.DeviceCacheRepository;
import ru.elrinex.middleware.util.image.RootUrlFilterConverter;

import springfox.documentation.annotations.ApiIgnore;

@RestController
@RequestMapping("/api/provider/channels")
public class ChannelDtoController
        extends AbstractDtoCrudController<Channel, Integer, ChannelDto, ChannelDtoMapper, ChannelRepository>
        implements ChannelResource {

    /**
     * Both cache repositories are read only by getChannelIdsOnEveryDevice.
     */
    private final DeviceCacheRepository deviceCacheRepository;
    private final ChannelCacheRepository channelCacheRepository;

    @Autowired
    public ChannelDtoController(ChannelDtoMapper mapper, ChannelRepository repository,
                                DeviceCacheRepository deviceCacheRepository,
                                ChannelCacheRepository channelCacheRepository) {
        super(mapper, repository);
        this.deviceCacheRepository = deviceCacheRepository;
        this.channelCacheRepository = channelCacheRepository;
    }

    @ApiOperation(
            value = "List of channels"
    )
    @RequestMapping(value = {"/", ""}, method = RequestMethod.GET)
    public ListResponse<ChannelDto> list(@RequestParam(value = "start", required = false) Long offset,
                                         @RequestParam(value = "limit", required = false) Integer limit,
                                         @RequestParam(value = "sort", required = false) List<String> sort,
                                         @RequestParam(value = "quick_search", required = false) String quick_search,
                                         @RequestParam(value = "tarif", required = false) String tarif,
                                         @ApiIgnore @RequestParam(value = "include", required = false) List<String> include,
                                         @RequestParam(value = "device_ids", required = false) List<Integer> deviceIds,
                                         @RequestParam(value = "account_ids", required = false) List<Integer> accountIds) {
        Map<String, Object> extraParameters = new HashMap<>();

        // Device and account ids keep the channels available on every device they name.
        if (deviceIds != null || accountIds != null) {
            Set<Integer> channelIds = getChannelIdsOnEveryDevice(deviceIds, accountIds);
            // Returning here skips the repository query, because an empty id set could otherwise
            // be dropped as a filter and widen the result.
            if (channelIds.isEmpty()) {
                ListResponse<ChannelDto> empty = new ListResponse<>();
                empty.setData(new ArrayList<>());
                return empty;
            }
            // The id set restricts the search to channels common to all named devices.
            putQueryParameter("id", channelIds, extraParameters);
        }

        putQueryParameter("quick_search", quick_search, extraParameters);
        putQueryParameter("tags.tarifs.id", tarif, extraParameters);
        putQueryParameter("include", include, extraParameters);

        ListResponse<ChannelDto> response = findInRepository(extraParameters, offset, limit, sort);

        // every channel should now contain the full image path in its root DTO
        List<ChannelDto> channels = response.getData();
        // A null or empty page is returned unchanged, so getRootUrl is only called when there is
        // something to rewrite.
        if ((channels!=null) && !channels.isEmpty()) {
            String rootUrl = getRootUrl();
            response.setData(channels.stream()
                    .map(channel -> RootUrlFilterConverter.filterChannelDtoWithRootUrl(channel, rootUrl))
                    .collect(Collectors.toList()));
        }

        return response;
    }

    /**
     * Devices found by device id are added before those found by account id. If no devices are
     * found, the loop never runs and an empty set is returned.
     */
    private Set<Integer> getChannelIdsOnEveryDevice(List<Integer> deviceIds, List<Integer> accountIds) {
        List<Device> devices = new ArrayList<>();
        if (deviceIds != null) {
            devices.addAll(deviceCacheRepository.getDevices("device", deviceIds));
        }
        if (accountIds != null) {
            devices.addAll(deviceCacheRepository.getDevices("account", accountIds));
        }
        Set<Integer> channelIds = null;
        for (Device device : devices) {
            // Each device's provider is checked before its channels are read; a device without a
            // provider passes a null id to the check.
            checkProviderAllowed(device.getProvider() == null ? null : device.getProvider().getId());
            Set<Integer> deviceChannelIds = channelCacheRepository.getChannels(device).stream()
                    .map(ChannelCachedDto::getId).collect(Collectors.toSet());
            // The first device's set becomes the accumulator and later sets are intersected into
            // it. For example, {1,2,3} then {2,3,4} leaves {2,3}.
            if (channelIds == null) {
                channelIds = deviceChannelIds;
            } else {
                channelIds.retainAll(deviceChannelIds);
            }
        }
        return channelIds == null ? new HashSet<>() : channelIds;
    }

    /**
     * Write operations are overridden only to throw and are hidden from the API docs; channel
     * changes go through the Admin UI per the messages.
     */
    @Override
    @ApiIgnore
    public ChannelDto save(ChannelDto entityDto) {
        throw new UnsupportedOperationException("Channel must be created/updated using Admin UI.");
    }

    @Override
    @ApiIgnore
    public ChannelDto update(Integer id, JsonNode json) {
        throw new UnsupportedOperationException("Channel must be updated using Admin UI.");
    }

    @Override
    @ApiIgnore
    public EntityDto<Integer> delete(Integer id) {
        throw new UnsupportedOperationException("Channel must be deleted using Admin UI.");
    }
}
