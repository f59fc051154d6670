/*
 * Serves the device-facing XML-RPC calls: device info, the channel list with live URLs, account
 * info, short EPG, channel-view statistics and tariff queries. Every method first obtains a Device
 * through one of two superclass helpers, getDeviceAnonymousAllowed or getDeviceAuthenticatedOnly.
 * The channel-list and EPG overloads that take a deviceAuthKey run the authenticated check and
 * then delegate to the no-argument form, which fetches the device again. Channel, favorite and EPG
 * data come from cache repositories keyed by the device's channel list. Version numbers come from
 * ConfigurationService. Apart from the static logger, the class holds only final injected
 * collaborators.
 */
package ru.elrinex.middleware.api.xmlrpc.device;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.api.xmlrpc.dto.AccountInfoDto;
import ru.elrinex.middleware.api.xmlrpc.dto.AvailableTarifsInfoDto;
import ru.elrinex.middleware.api.xmlrpc.dto.ChannelItemDto;
import ru.elrinex.middleware.api.xmlrpc.dto.ChannelListDto;
import ru.elrinex.middleware.api.xmlrpc.dto.DeviceInfoDto;
import ru.elrinex.middleware.api.xmlrpc.dto.EpgEventDto;
import ru.elrinex.middleware.api.xmlrpc.dto.EpgInfoDto;
import ru.elrinex.middleware.api.xmlrpc.dto.TarifHistoryItemDto;
import ru.elrinex.middleware.api.xmlrpc.exception.XmlRpcDeviceNotBelongsToAccountException;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.dto.cached.ChannelCachedDto;
import ru.elrinex.middleware.dto.cached.FavoriteGroupCachedDto;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceStatChannel;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderNetwork;
import ru.elrinex.middleware.repository.ChannelRepository;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.repository.DeviceStatChannelRepository;
import ru.elrinex.middleware.repository.ProviderNetworkRepository;
import ru.elrinex.middleware.repository.cache.ChannelCacheRepository;
import ru.elrinex.middleware.repository.cache.EpgEventCacheRepository;
import ru.elrinex.middleware.repository.cache.FavoriteGroupCacheRepository;
import ru.elrinex.middleware.services.auth.DeviceAuthenticationService;
import ru.elrinex.middleware.services.device.DeviceManagementService;
import ru.elrinex.middleware.services.device.RemoteDeviceService;
import ru.elrinex.middleware.services.media.MediaFacade;
import ru.elrinex.middleware.services.provider.ProviderMatch;

@Service
public class DeviceXmlRpcServiceImpl extends AbstractXmlRpcService implements DeviceXmlRpcService {

    private static final Logger logger = LogManager.getLogger();

    private final ChannelRepository channelRepository;
    private final ChannelCacheRepository channelCacheRepository;
    private final EpgEventCacheRepository epgEventCacheRepository;
    private final FavoriteGroupCacheRepository favoriteGroupCacheRepository;
    private final DeviceStatChannelRepository deviceStatChannelRepository;
    private final ProviderNetworkRepository providerNetworkRepository;
    private final MediaFacade mediaFacade;

    /**
     * The first five collaborators are handed to AbstractXmlRpcService, and configurationService
     * is reached below through the inherited field rather than one declared here.
     */
    @Autowired
    public DeviceXmlRpcServiceImpl(
            ConfigurationService configurationService,
            DeviceAuthenticationService deviceAuthenticationService,
            RemoteDeviceService remoteDeviceService,
            DeviceRepository deviceRepository,
            DeviceManagementService deviceManagementService,
            ChannelCacheRepository channelCacheRepository,
            ChannelRepository channelRepository,
            EpgEventCacheRepository epgEventCacheRepository,
            FavoriteGroupCacheRepository favoriteGroupCacheRepository,
            DeviceStatChannelRepository deviceStatChannelRepository,
            ProviderNetworkRepository providerNetworkRepository,
            MediaFacade mediaFacade
    ) {
        super(
                configurationService,
                deviceAuthenticationService,
                remoteDeviceService,
                deviceRepository,
                deviceManagementService
        );
        this.channelRepository = channelRepository;
        this.epgEventCacheRepository = epgEventCacheRepository;
        this.channelCacheRepository = channelCacheRepository;
        this.favoriteGroupCacheRepository = favoriteGroupCacheRepository;
        this.deviceStatChannelRepository = deviceStatChannelRepository;
        this.providerNetworkRepository = providerNetworkRepository;
        this.mediaFacade = mediaFacade;
    }

    @Override
    public DeviceInfoDto getInfo() throws XmlRpcException {
        // Anonymous callers are accepted here, while the overload below requires a deviceAuthKey;
        // both return the same DeviceInfoDto shape.
        Device device = getDeviceAnonymousAllowed();
        return new DeviceInfoDto(device);
    }

    @Override
    public DeviceInfoDto getInfo(String deviceAuthKey) throws XmlRpcException {
        Device device = getDeviceAuthenticatedOnly(deviceAuthKey);
        return new DeviceInfoDto(device);
    }

    @Override
    public ChannelListDto getChannelList() throws XmlRpcException {
        Device device = getDeviceAnonymousAllowed();
        // This one per-device channel list drives everything that follows: favorite groups, live
        // URLs and the channel items themselves. An empty list yields a DTO with no channels.
        List<ChannelCachedDto> channels = channelCacheRepository.getChannels(device);

        List<FavoriteGroupCachedDto> favoriteGroups = favoriteGroupCacheRepository.findForChannels(channels);

        // The configured version goes through Integer.valueOf and is then stored by ChannelListDto
        // as a string, so 42 is sent as "42".
        ChannelListDto channelListDto = new ChannelListDto(
                Integer.valueOf(configurationService.getChannelListVersion()),
                favoriteGroups
        );

        Provider deviceProvider = device.getProvider();
        // The provider network is looked up once, before the stream, so every channel URL is built
        // from the same ProviderMatch instead of one query per channel.
        ProviderNetwork providerNetwork = providerNetworkRepository.findFirstByProvider(deviceProvider);
        ProviderMatch providerMatch = new ProviderMatch(deviceProvider, providerNetwork);

        channelListDto.channels = channels.stream()
                .map(channel -> {
                    ChannelItemDto channelItemDto = new ChannelItemDto(channel);
                    channelItemDto.url = mediaFacade.getLiveUrl(channel, device, providerMatch);
                    channelItemDto.source_multicast = channelItemDto.convertMulticast();
                    return channelItemDto;
                })
                .collect(Collectors.toList());

        return channelListDto;
    }

    @Override
    public ChannelListDto getChannelList(String deviceAuthKey) throws XmlRpcException {
        // The device returned by the authenticated check is discarded, and the list is built by
        // the no-argument overload, which obtains the device again through
        // getDeviceAnonymousAllowed.
        getDeviceAuthenticatedOnly(deviceAuthKey);
        return getChannelList();
    }

    @Override
    public AccountInfoDto getAccountInfo(String deviceAuthKey) throws XmlRpcException {
        Device device = getDeviceAuthenticatedOnly(deviceAuthKey);
        Account account = device.getAccount();
        // A device without an account is rejected with an XmlRpcException subtype instead of
        // returning an empty DTO, so clients get a fault for unassigned devices.
        if (account == null) {
            throw new XmlRpcDeviceNotBelongsToAccountException("Device not belong to any account");
        }
        return new AccountInfoDto(account);
    }

    @Override
    public EpgInfoDto getShortEPG() throws XmlRpcException {
        Device device = getDeviceAnonymousAllowed();
        List<ChannelCachedDto> channels = channelCacheRepository.getChannels(device);
        // Short EPG events are drawn only for the channels cached for this device, so the EPG
        // matches the channel list returned by getChannelList.
        List<EpgEventDto> epgEvents = epgEventCacheRepository.getRpcShortEpg(channels);
        return new EpgInfoDto(
                Integer.valueOf(configurationService.getEpgVersion()),
                epgEvents
        );
    }

    @Override
    public EpgInfoDto getShortEPG(String deviceAuthKey) throws XmlRpcException {
        // As with getChannelList, the key check runs first and the authenticated device is dropped
        // before delegating.
        getDeviceAuthenticatedOnly(deviceAuthKey);
        return getShortEPG();
    }

    @Override
    public boolean sendStatChannelView(
            Integer channelId,
            Date start,
            Date stop,
            String lostFrames,
            String demuxDiscontinuity,
            String demuxCorrupted,
            String netSolDrops
    ) throws XmlRpcException {
        Device device = getDeviceAnonymousAllowed();
        // An unknown channelId is logged and answered with false; nothing is saved.
        Optional<Channel> channel = channelRepository.findById(channelId);
        if (!channel.isPresent()) {
            logger.warn("Send stat for unknown channel " + channelId + " " + device);
            return false;
        }
        // Both dates must be non-null because getTime is called on them. Zero-length or reversed
        // intervals are refused: start 10:00 and stop 10:00 gives false.
        if (start.getTime() >= stop.getTime()) {
            logger.warn("Ignore stat for channel " + channelId + " (start>=end) [ " + start + " - " + stop + "]" + device);
            return false;
        }
        DeviceStatChannel deviceStatChannel = new DeviceStatChannel();
        deviceStatChannel.setChannel(channel.get());
        deviceStatChannel.setDevice(device);
        deviceStatChannel.setDateStart(start);
        // dateStart and sessionStart both take the client's start time, while saveTime records the
        // server clock when the row is written.
        deviceStatChannel.setSessionStart(start);
        deviceStatChannel.setDateEnd(stop);
        deviceStatChannel.setSaveTime(new Date());
        // The statistic is persisted only after both checks pass, and true is returned only on
        // this path.
        deviceStatChannelRepository.save(deviceStatChannel);

        return true;
    }

    @Override
    public AvailableTarifsInfoDto getAvailableTarifs(String deviceAuthKey) throws XmlRpcException {
        // After the key check, two empty lists are returned regardless of the device.
        getDeviceAuthenticatedOnly(deviceAuthKey);
        return new AvailableTarifsInfoDto(
                new ArrayList<>(),
                new ArrayList<>()
        );
    }

    @Override
    public List<TarifHistoryItemDto> getTarifsHistory(String deviceAuthKey) throws XmlRpcException {
        // The key check still runs, so an invalid key fails here even though the result is always
        // an empty list.
        getDeviceAuthenticatedOnly(deviceAuthKey);
        return new ArrayList<>();
    }

}
