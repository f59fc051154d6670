/*
 * Serves channels to the admin UI as a CRUD resource whose position property is displayNumber, and
 * keeps caches and EPG data in step by publishing events around saves and deletes. save assigns or
 * frees display numbers before calling the inherited save. afterSave and afterDelete then publish
 * cache-update events for each changed or removed channel. Other endpoints read the channel-config
 * dirty flag, trigger the change notification, list channels common to a set of devices, report
 * the most viewed channels, and build a grid of display numbers with placeholders for unused
 * slots.
 */
package ru.elrinex.middleware.api.admin.controller;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.server.annotation.Orderable;
import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.dto.ChannelsViewStat;
import ru.elrinex.middleware.api.admin.resource.ChannelResource;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.event.channel.UpdateCacheOnChannelChanged;
import ru.elrinex.middleware.event.channel.UpdateCacheOnChannelDeleted;
import ru.elrinex.middleware.event.channel.UpdateCacheOnFavoriteGroupChanged;
import ru.elrinex.middleware.event.epg.EpgEventDeleted;
import ru.elrinex.middleware.event.epg.EpgSourceChannelChanged;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.repository.cache.ChannelCacheRepository;
import ru.elrinex.middleware.repository.cache.DeviceCacheRepository;
import ru.elrinex.middleware.repository.specification.ChannelSpecs;
import ru.elrinex.middleware.services.ChannelManagementService;
import ru.elrinex.middleware.services.viewstat.ChannelViewStatsService;
import ru.elrinex.spring.data.KeyOpValueCriteria;
import ru.elrinex.spring.data.web.SortParser;

@RestController
@RequestMapping("/admin/rest/channel")
@JsonViewCrudInfo(detailedClass = Channel.FullView.class, listClass = Channel.WithGroupsAndFavoritesView.class)
@Orderable(positionPropertyName = "displayNumber")
public class ChannelController extends AbstractCrudController<Channel, Integer, ChannelRepository>
        implements ChannelResource {

    private final ConfigurationService configurationService;
    private final ChannelManagementService channelManagementService;
    private final ChannelViewStatsService channelViewStatsService;
    /**
     * These two caches tell which devices a recipient has and which channels each device can see;
     * only findAvailableChannels uses them.
     */
    private final DeviceCacheRepository deviceCacheRepository;
    private final ChannelCacheRepository channelCacheRepository;


    @Autowired
    public ChannelController(ChannelRepository repository,
                             ConfigurationService configurationService,
                             ChannelManagementService channelManagementService,
                             ChannelViewStatsService channelViewStatsService,
                             DeviceCacheRepository deviceCacheRepository,
                             ChannelCacheRepository channelCacheRepository) {
        super(repository);
        this.configurationService = configurationService;
        this.channelManagementService = channelManagementService;
        this.channelViewStatsService = channelViewStatsService;
        this.deviceCacheRepository = deviceCacheRepository;
        this.channelCacheRepository = channelCacheRepository;
    }


    /**
     * The incoming displayNumber wins. Any different channel already holding it is moved to one
     * past the current maximum, and that move is saved and published before this channel is saved.
     */
    @Override
    @SerializationAs(SerializationAs.SerializationMode.DETAILED)
    public Channel save(@RequestBody Channel entity) {

        Integer entityId = entity.getId();

        Integer displayNumber = entity.getDisplayNumber();

        // A new channel without a number goes to the end: with a maximum of 12 it gets 13. An
        // existing channel sent without a number is not given one here.
        if (entityId == null && displayNumber == null) {
            entity.setDisplayNumber(getChannelNextMaxDisplayNumber());
        }
        if (displayNumber != null) {
            // Move a different channel occupying this display number to the end
            Channel channelToBeChanged = repository.findFirstByDisplayNumber(displayNumber);
            // Objects.equals stops a channel from displacing itself when it is resaved with its
            // own number, and it also handles the null id of a new channel.
            if (channelToBeChanged != null && !Objects.equals(entityId, channelToBeChanged.getId())) {
                // Saving a new channel as 5 while channel A holds 5 and the maximum is 20 moves A
                // to 21 before the new channel takes 5.
                channelToBeChanged.setDisplayNumber(getChannelNextMaxDisplayNumber());
                afterSave(repository.save(channelToBeChanged));
            }
        }

        // The EPG source id is read from the stored channel before saving, so the event below
        // fires only when the link changes, whether it is set, cleared or switched. For a new
        // channel the comparison is against null, so the event fires only if a source is given.
        Integer epgSourceChannelId = entityId == null ? null : epgSourceChannelId(get(entityId));
        Channel channel = super.save(entity);
        if (!Objects.equals(epgSourceChannelId, epgSourceChannelId(channel))) {
            publishEvent(new EpgSourceChannelChanged(channel));
        }
        return channel;
    }


    /**
     * Returns one past the highest display number, or 1 when no channel has a number. Each call
     * reads the repository again, so two calls with no save in between give the same value.
     */
    private Integer getChannelNextMaxDisplayNumber() {
        Integer maxDisplayNumber = repository.getMaxDisplayNumber();
        return maxDisplayNumber == null ? 1 : maxDisplayNumber + 1;
    }


    @RequestMapping(path = "/{id}/defaultTimeShiftDepth", method = RequestMethod.GET)
    public String getDefaultTimeShiftDepth(@PathVariable("id") Integer id) {

        Channel channel = get(id);

        if (channel != null) {
            return channel.stringifyDefaultTimeShiftDepth();
        }

        // A missing channel gives an empty string rather than an error status.
        return "";
    }


    @Override
    @RequestMapping(path = "/all/ordered", method = RequestMethod.POST)
    @SerializationAs(SerializationAs.SerializationMode.LIST)
    public List<Channel> saveOrderedList(@RequestBody List<Channel> entities) {
        List<Channel> ordered = super.saveOrderedList(entities);
        // Each channel is read again from the repository, so the cache events carry the stored
        // state. This costs one lookup per channel in the list.
        ordered.forEach(channel -> afterSave(repository.findOne(channel.getId())));
        return ordered;
    }

    @RequestMapping(path = "/check_config_dirty", method = RequestMethod.GET)
    public Boolean checkConfigChanged() {
        return configurationService.getChannelConfigState();
    }

    @RequestMapping(path = "/apply_config", method = RequestMethod.GET)
    public void applyConfig() {
        channelManagementService.checkAndNotifyOnChannelsChanged();
    }

    @RequestMapping(path = "/channel/{recipient_type}", method = RequestMethod.GET)
    @SerializationAs(SerializationAs.SerializationMode.LIST)
    public PagingListResponse<Channel> findAvailableChannels(
            @PathVariable("recipient_type") String recipientType,
            @RequestParam(name = "ids", required = false) List<Integer> ids,
            @RequestParam(name = "offset", required = false) Long offset,
            @RequestParam(name = "limit", required = false) Integer limit,
            @RequestParam(name = "sort", required = false) List<String> sorters,
            @RequestParam(name = "filter", required = false) List<String> filters
    ) {

        List<Device> devices = deviceCacheRepository.getDevices(recipientType, ids);
        // A recipient with no matching devices gets an empty page, not every channel.
        if (devices.isEmpty()) {
            return new PagingListResponse<>();
        }

        // Keep only channels available on every device
        Set<Integer> channels = new HashSet<>(repository.findAllChannels());
        // Intersecting device by device drops any channel missing from even one device: devices
        // seeing {1,2,3} and {2,3,4} leave {2,3}.
        for (Device device : devices) {
            channels.retainAll(getChannelIdsByDevice(device));
        }
        if (channels.isEmpty()) {
            return new PagingListResponse<>();
        }

        Specification<Channel> specificationFilters = ChannelSpecs.findByIdsIn(channels);
        // The common ids are combined with the request's own filters, and the inherited query
        // applies the paging and sorting.
        specificationFilters = Specification.where(specificationFilters).and(createSpecification(filters));

        return findInRepository(offset, limit, specificationFilters, SortParser.parse(sorters));
    }


    @RequestMapping(path = "/channels/top/{size}", method = RequestMethod.GET)
    public List<ChannelsViewStat> getTopPopularChannels(
            @PathVariable("size") final Integer topSize
    ) {
        return channelViewStatsService.topPopularChannels(topSize);
    }


    @SerializationAs(SerializationAs.SerializationMode.LIST)
    @RequestMapping(path = "/channel_number_grid", method = RequestMethod.GET)
    public PagingListResponse<Channel> getChannelDisplayNumberGrid(@RequestParam(name = "offset", required = false) Long offset,
                                                                   @RequestParam(name = "limit", required = false) Integer limit,
                                                                   @RequestParam(name = "sort", required = false) List<String> sorters,
                                                                   @RequestParam(name = "filter", required = false) List<String> filters) {
        Map<Integer, Channel> broadcastGridMap = new TreeMap<>();
        // The grid always has at least this many cells, numbered from 1, whether or not channels
        // use them.
        Integer maxAllowableQtyOfChannelCells = configurationService.getMaxAllowableQtyOfChannelCells();
        // All channels are loaded. Since the grid is a TreeMap keyed by number, the sort order
        // only decides which channel wins when two share a number, because later channels
        // overwrite earlier ones.
        List<Channel> channelList = repository.findAll(SortParser.parse(sorters));
        Integer displayNumberFilter = null;

        if (filters != null) {
            for (String filter : filters) {
                // Only a displayNumber filter is used here. Its % wildcards are stripped, so "1%"
                // becomes 1 and matches only cell 1, not 10 or 11. A value that isn't numeric
                // makes Integer.valueOf throw NumberFormatException.
                KeyOpValueCriteria criteria = new KeyOpValueCriteria(filter);
                if (criteria.getKey().equals("displayNumber")) {
                    String displayNumberFilterString = ((String) criteria.getValue()).replace("%", "");
                    displayNumberFilter = Integer.valueOf(displayNumberFilterString);
                }
            }
        }
        // Fill every grid cell with an empty placeholder channel first
        for (int x = 1; x <= maxAllowableQtyOfChannelCells; x++) {
            Channel emptyChannel = new Channel();
            emptyChannel.setDisplayNumber(x);
            broadcastGridMap.put(x, emptyChannel);
        }

        // Each channel replaces the placeholder for its number. A channel numbered above the
        // configured cell count adds its own entry, so the grid can grow past that count.
        channelList.forEach(channel -> {
            if (channel.getDisplayNumber() != null) {
                broadcastGridMap.put(channel.getDisplayNumber(), channel);
            }
        });

        Integer displayNumberFilterFinal = displayNumberFilter;
        // The filter, offset and limit run over the entries in number order: with no filter,
        // offset 10 and limit 5 give cells 11 to 15.
        Map<Integer, Channel> channelMap = broadcastGridMap.entrySet()
                .stream()
                .filter(integerChannelEntry -> displayNumberFilterFinal == null || integerChannelEntry.getValue().getDisplayNumber().equals(displayNumberFilterFinal))
                .skip(offset == null ? 0 : offset)
                // no limit (or 0) gives all cells, as the other lists do
                .limit(limit == null || limit == 0 ? Long.MAX_VALUE : limit)
                .collect(TreeMap::new, (m, e) -> m.put(e.getKey(), e.getValue())
                        , Map::putAll);
        PagingListResponse<Channel> ret = new PagingListResponse<>();

        // With a number filter, the total is the filtered count; without one, it is the whole grid
        // size, so the client can page through every cell.
        if (displayNumberFilter != null) {
            ret.setTotalLength(channelMap.size());
        } else {
            ret.setTotalLength(broadcastGridMap.size());
        }
        ret.setOffset(offset);
        ret.setData(new ArrayList<>(channelMap.values()));
        return ret;
    }

    @RequestMapping(path = "/next_channel_number", method = RequestMethod.GET)
    public Integer getNextChannelNumber() {
        return getChannelNextMaxDisplayNumber();
    }

    private List<Integer> getChannelIdsByDevice(Device device) {
        if (device == null) {
            return new ArrayList<>();
        }
        // The ids come from the channel cache for that device, not from the channel table.
        return channelCacheRepository.getChannels(device)
                .stream()
                .map(ChannelCachedDto::getId)
                .collect(Collectors.toList());
    }

    /**
     * Only the EPG link may be null here; the channel itself must not be.
     */
    private static Integer epgSourceChannelId(Channel channel) {
        return channel.getEpgSourceChannel() == null ? null : channel.getEpgSourceChannel().getId();
    }

    @Override
    protected void afterSave(Channel channel) {
        // the listeners read the tags on their own threads
        channel.getTags().size();
        // Both cache events are published on every save path in this controller: a direct save, a
        // displaced channel, and each reordered channel.
        publishEvent(new UpdateCacheOnChannelChanged(channel));
        publishEvent(new UpdateCacheOnFavoriteGroupChanged(channel));
    }

    @Override
    protected void beforeDelete(Channel channel) {
        // Touching both collections loads them while the channel is still stored, so afterDelete
        // can read its tags and programmes once the row is gone.
        channel.getTags().size();
        channel.getEpgEvents().size();
    }

    @Override
    protected void beforeDeleteAll(List<Channel> entities) {
        // the tags are read after the deletion too, as in a single delete
        entities.forEach(this::beforeDelete);
        super.beforeDeleteAll(entities);
    }

    /**
     * The channel's programmes, deleted with it by cascade, leave the search index too.
     */
    @Override
    protected void afterDelete(Channel channel) {
        // The tags are copied into a new list, so the event does not hold the deleted channel's
        // own collection.
        publishEvent(new UpdateCacheOnChannelDeleted(channel, new ArrayList<>(channel.getTags())));
        channel.getEpgEvents().forEach(epgEvent -> publishEvent(new EpgEventDeleted(epgEvent)));
    }

    private HttpServletRequest getHttpServletRequest() {
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
    }
}
