/*
 * Reacts to domain events by pushing refresh-channel-list commands to affected devices, recording
 * device-to-account binding history and keeping the remote-device cache in step; it also offers
 * device lookups and counts. Every listener is @Async and runs on a separate thread. All except
 * notifyDevicesOnline are @TransactionalEventListener, so by Spring's default they run only after
 * the publishing transaction commits and are skipped when the event is published outside a
 * transaction. "Online" always means lastOnline at or after a cutoff that DateProvider derives
 * from the configured device poll period.
 */
package ru.elrinex.middleware.services.device;

import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.event.TransactionalEventListener;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.event.cas.CasEventFactory;
import ru.elrinex.middleware.event.device.DeviceAccountChanged;
import ru.elrinex.middleware.event.device.DeviceDetachedFromAccount;
import ru.elrinex.middleware.event.device.NotifyByDate;
import ru.elrinex.middleware.event.device.NotifyDevicesOnline;
import ru.elrinex.middleware.event.device.NotifyOnline;
import ru.elrinex.middleware.event.device.UpdateCacheOnDeviceChanged;
import ru.elrinex.middleware.event.device.UpdateCacheOnDeviceDeleted;
import ru.elrinex.middleware.event.provider.NotifyOnProviderDeviceFreeTarifChanged;
import ru.elrinex.middleware.event.provider.NotifyOnProviderFreeChannelChanged;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.AccountSubscription;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceAccountBindingHistory;
import ru.elrinex.middleware.model.DeviceSubscription;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderFreeChannel;
import ru.elrinex.middleware.model.Tarif;
import ru.elrinex.middleware.repository.DeviceAccountBindingHistoryRepository;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.services.auth.AuthService;
import ru.elrinex.middleware.services.command.MessagingFacade;
import ru.elrinex.middleware.util.CommandFactory;
import ru.elrinex.middleware.util.DateProvider;
import ru.elrinex.middleware.util.cache.EntityCacheManager;
import ru.elrinex.middleware.util.cache.EntityCacheStorage;

@Service
public class DeviceManagementService {

    private static final Logger logger = LogManager.getLogger();

    private final DeviceAccountBindingHistoryRepository deviceAccountBindingHistoryRepository;
    private final DeviceRepository deviceRepository;
    private final ApplicationEventPublisher eventPublisher;
    private final CasEventFactory casEventFactory;
    private final ConfigurationService configurationService;
    /**
     * Cache manager used to rebuild or drop a device's cached remote entry on change or delete
     * events.
     */
    private final EntityCacheManager entityCacheManager;
    /**
     * Every refresh-channel-list push in this class goes through this facade, either to a single
     * device or to a list.
     */
    private final MessagingFacade outgoingMessagingFacade;
    private final DateProvider dateProvider;
    private final AuthService authService;
    /**
     * Low-level cache store, used only to evict a device by uniqueId when its credentials are
     * cleared.
     */
    private final EntityCacheStorage entityCacheStorage;

    @Autowired
    public DeviceManagementService(ApplicationEventPublisher publisher, DeviceAccountBindingHistoryRepository deviceAccountBindingHistoryRepository,
                                   DeviceRepository deviceRepository, ConfigurationService configurationService,
                                   MessagingFacade outgoingMessagingFacade, DateProvider dateProvider, CasEventFactory casEventFactory,
                                   EntityCacheManager entityCacheManager, AuthService authService, EntityCacheStorage entityCacheStorage) {
        this.eventPublisher = publisher;
        this.deviceAccountBindingHistoryRepository = deviceAccountBindingHistoryRepository;
        this.deviceRepository = deviceRepository;
        this.configurationService = configurationService;
        this.outgoingMessagingFacade = outgoingMessagingFacade;
        this.dateProvider = dateProvider;
        this.casEventFactory = casEventFactory;
        this.entityCacheManager = entityCacheManager;
        this.authService = authService;
        this.entityCacheStorage = entityCacheStorage;
    }

    /**
     * Closes the open binding record before creating a new one, so each device keeps at most one
     * record with a null stop. For example, a device moving from account A to B gets A's record
     * stopped now and a new record for B started now; a device moved to no account only has its
     * record closed.
     */
    @TransactionalEventListener(DeviceAccountChanged.class)
    @Async
    public void onDeviceAccountChangedEvent(DeviceAccountChanged event) {
        unbindDevice(event.getDevice());
        if (event.getDevice().getAccount() != null) {
            bindDevice(event.getDevice());
        }
    }

    /**
     * Only a Provider source is handled; events with any other source are ignored without a
     * message.
     */
    @TransactionalEventListener(NotifyOnProviderFreeChannelChanged.class)
    @Async
    public void notifyDevicesOnlineByProvider(NotifyOnProviderFreeChannelChanged event) {
        Object source = event.getSource();
        if (source instanceof Provider) {
            Provider provider = (Provider) source;
            List<Device> devices = getDevicesOnlineByProvider(provider);
            outgoingMessagingFacade.send(CommandFactory.createRefreshChannelListCommand(), devices);
        }
    }

    /**
     * Refreshes devices of both the new and the previous device type, so devices that gained free
     * channels and devices that lost them both reload. Either step is skipped when its type is
     * null.
     */
    @TransactionalEventListener(NotifyOnProviderDeviceFreeTarifChanged.class)
    @Async
    public void notifyDevicesOnlineByDeviceType(NotifyOnProviderDeviceFreeTarifChanged event) {
        Object source = event.getSource();
        if (source instanceof ProviderFreeChannel) {
            ProviderFreeChannel providerFreeChannel = (ProviderFreeChannel) source;

            DeviceType deviceType = providerFreeChannel.getDeviceType();
            if (deviceType != null) {
                List<Device> devices = getDevicesOnlineByDeviceType(deviceType);
                outgoingMessagingFacade.send(CommandFactory.createRefreshChannelListCommand(), devices);
            }
            DeviceType previousDeviceType = event.getPreviousDeviceType();
            if (previousDeviceType != null) {
                List<Device> devices = getDevicesOnlineByDeviceType(previousDeviceType);
                outgoingMessagingFacade.send(CommandFactory.createRefreshChannelListCommand(), devices);
            }
        }
    }

    /**
     * The refresh command carries the event's date, and a CAS event for the same account or device
     * is published after the push. Sources other than the two subscription kinds are ignored.
     */
    @TransactionalEventListener(NotifyByDate.class)
    @Async
    public void notifyByDate(NotifyByDate event) {
        Object source = event.getSource();
        if (source instanceof AccountSubscription) {
            AccountSubscription accountSubscription = (AccountSubscription) source;
            Account account = accountSubscription.getAccount();
            outgoingMessagingFacade.send(CommandFactory.createRefreshChannelListCommand(event.getDate()), account.getDevices());
            eventPublisher.publishEvent(casEventFactory.create(account));
        } else if (source instanceof DeviceSubscription) {
            DeviceSubscription deviceSubscription = (DeviceSubscription) source;
            Device device = deviceSubscription.getDevice();
            outgoingMessagingFacade.send(CommandFactory.createRefreshChannelListCommand(event.getDate()), device);
            eventPublisher.publishEvent(casEventFactory.create(device));
        }
    }

    /**
     * An Account source refreshes every device of the account regardless of online state; a Device
     * source refreshes that one device.
     */
    @TransactionalEventListener(NotifyOnline.class)
    @Async
    public void notifyOnline(NotifyOnline event) {
        Object source = event.getSource();
        if (source instanceof Account) {
            Account account = (Account) source;
            outgoingMessagingFacade.send(CommandFactory.createRefreshChannelListCommand(), account.getDevices());
        } else if (source instanceof Device) {
            Device device = (Device) source;
            outgoingMessagingFacade.send(CommandFactory.createRefreshChannelListCommand(), device);
        }
    }

    @EventListener(NotifyDevicesOnline.class)
    @Async
    public void notifyDevicesOnline(NotifyDevicesOnline event) {
        Object source = event.getSource();
        if (source instanceof Tarif) {
            Tarif tarif = (Tarif) source;
            List<Device> devices = deviceRepository.findDevicesByTarifId(tarif.getId());
            if (!devices.isEmpty()) {
                outgoingMessagingFacade.send(CommandFactory.createRefreshChannelListCommand(), devices);
            }
        } else {
            outgoingMessagingFacade.send(CommandFactory.createRefreshChannelListCommand(), getDevicesOnline());
        }
    }

    /**
     * An Account source refreshes the cache entry of each of its devices; other source types are
     * ignored.
     */
    @TransactionalEventListener(UpdateCacheOnDeviceChanged.class)
    @Async
    public void refreshDevicesCache(UpdateCacheOnDeviceChanged event) {
        Object source = event.getSource();
        if (source instanceof Device) {
            Device device = (Device) source;
            entityCacheManager.refreshRemoteDeviceCache(device);
        } else if (source instanceof Account) {
            Account account = (Account) source;
            for (Device device : account.getDevices()) {
                entityCacheManager.refreshRemoteDeviceCache(device);
            }
        }
    }

    /**
     * Delegates to cleanDeviceCredentials, which does nothing unless the device still has an
     * account.
     */
    @TransactionalEventListener(DeviceDetachedFromAccount.class)
    @Async
    public void handleDeviceDetachFromAccount(DeviceDetachedFromAccount event) {
        Object source = event.getSource();

        if (source instanceof Device) {
            Device device = (Device) source;
            cleanDeviceCredentials(device);
        }
    }

    /**
     * Evicts the deleted device's cache entry; it sends no command, because the device no longer
     * exists in the repository.
     */
    @TransactionalEventListener(UpdateCacheOnDeviceDeleted.class)
    @Async
    public void handleDeviceDeleted(UpdateCacheOnDeviceDeleted event) {
        Object source = event.getSource();
        if (source instanceof Device) {
            Device device = (Device) source;
            entityCacheManager.cleanRemoteDeviceCache(device);
        }
    }

    /**
     * Detaches device from its account, clears its auth key
     * and removes it from the remote device cache.
     * @param device device to clean credentials
     */
    public void cleanDeviceCredentials(Device device) {
        // A null device or one already without an account is a no-op, so repeated detach events
        // are harmless. The device is saved before the cache eviction and the refresh push.
        if (device != null && device.getAccount() != null) {
            device.setAccount(null);
            device.setAuthkey(null);
            deviceRepository.save(device);
            entityCacheStorage.removeRemoteDevice(device.getUniqueId());
            // The refresh makes the device reload its channel list as an anonymous device.
            outgoingMessagingFacade.send(CommandFactory.createRefreshChannelListCommand(), device);
            logger.debug("{} was made anonymous", device);
        }
    }

    /**
     * Clears the auth key of device if quick bind procedure is allowed for it.
     * @param device device to clean secret quick bind credentials
     * @return true if auth key has been cleared
     */
    public boolean cleanDeviceQuickBindCredentials(Device device) {

        // The auth key is cleared only when the quick-bind check passes and a key is actually
        // present. A device with no key returns false and sends no command.
        if (authService.quickBindProcedureAllowed(device) && device.getAuthkey() != null) {
            device.setAuthkey(null);
            deviceRepository.save(device);
            outgoingMessagingFacade.send(CommandFactory.createRefreshChannelListCommand(), device);
            logger.debug("Auth key of {} has been nullified.", device);
            return true;
        }
        return false;
    }

    public List<Device> getAllDevicesByProvider(Provider provider) {
        return deviceRepository.findAllByProvider(provider);
    }

    public List<Device> getAllDevices() {
        return deviceRepository.findAll();
    }

    public Integer countAllDevicesByProvider(Provider provider) {
        return deviceRepository.countAllByProvider(provider);
    }

    /**
     * Counts devices of the provider whose lastOnline is at or after the current poll-period
     * cutoff.
     */
    public Integer countDevicesOnlineByProvider(Provider provider) {
        return deviceRepository.countByProviderAndLastOnlineGreaterThanEqual(provider, getNowTimeForTimeslot());
    }

    /**
     * Maps a recipient-type keyword to the matching repository lookup by id list. An unknown
     * keyword throws IllegalArgumentException, and a null recipientType throws
     * NullPointerException because switch on a String dereferences it.
     */
    public List<Device> getDevicesByRecipientType(String recipientType, List<Integer> ids) {
        List<Device> devices;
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
                throw new IllegalArgumentException(String.format("Unsupported recipient type: %s", recipientType));
        }
        return devices;
    }

    /**
     * All devices of any provider that were seen within the current poll-period cutoff.
     */
    private List<Device> getDevicesOnline() {
        return deviceRepository.findByLastOnlineGreaterThanEqual(getNowTimeForTimeslot());
    }

    private List<Device> getDevicesOnlineByDeviceType(DeviceType deviceType) {
        return deviceRepository.findByDeviceTypeAndLastOnlineGreaterThanEqual(deviceType, getNowTimeForTimeslot());
    }

    private List<Device> getDevicesOnlineByProvider(Provider provider) {
        return deviceRepository.findByProviderAndLastOnlineGreaterThanEqual(provider, getNowTimeForTimeslot());
    }

    /**
     * The new record is stamped with the wall-clock time, not DateProvider, and its stop is left
     * null. That null stop marks it as the open binding that unbindDevice looks up later.
     */
    private void bindDevice(Device device) {
        DeviceAccountBindingHistory nextBinding = new DeviceAccountBindingHistory();
        nextBinding.setStart(new Date());
        nextBinding.setDevice(device);
        nextBinding.setAccount(device.getAccount());
        deviceAccountBindingHistoryRepository.save(nextBinding);
    }

    private void unbindDevice(Device device) {
        // The lookup expects at most one open record per device; null means there is nothing to
        // close.
        DeviceAccountBindingHistory currentBinding = deviceAccountBindingHistoryRepository.findByDeviceAndStopIsNull(device);
        if (currentBinding != null) {
            currentBinding.setStop(new Date());
            deviceAccountBindingHistoryRepository.save(currentBinding);
        }
    }

    /**
     * Computes the "online since" cutoff from the configured poll period; every online query and
     * count in this class uses it.
     */
    private Date getNowTimeForTimeslot() {
        return dateProvider.getNowTimeForTimeslot(configurationService.getDevicePollPeriodInterval());
    }
}
