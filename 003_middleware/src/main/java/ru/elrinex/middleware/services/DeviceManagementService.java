/*
 * Turns device, account, provider and subscription events into refresh-channel-list commands for
 * connected devices, and records when each device is bound to or unbound from an account. Most
 * handlers are @TransactionalEventListener plus @Async, so they fire only after the publishing
 * transaction commits and run on an executor thread; notifyDevicesOnline is a plain
 * @EventListener. A device counts as online when its lastOnline is at or after a cutoff that
 * DateProvider computes from the configured device poll period. Binding history rows are opened by
 * bindDevice and closed by unbindDevice.
 */
package ru.elrinex.middleware.services;

import java.util.Date;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.event.EventListener;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;
import org.springframework.transaction.event.TransactionalEventListener;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.event.cas.CasEventFactory;
import ru.elrinex.middleware.event.device.DeviceAccountChanged;
import ru.elrinex.middleware.event.device.NotifyByDate;
import ru.elrinex.middleware.event.device.NotifyDevicesOnline;
import ru.elrinex.middleware.event.device.NotifyOnline;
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
import ru.elrinex.middleware.repository.DeviceAccountBindingHistoryRepository;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.services.command.OutgoingMessagingService;
import ru.elrinex.middleware.util.CommandFactory;
import ru.elrinex.middleware.util.DateProvider;

@Service
public class DeviceManagementService {
    private static final Logger logger = LoggerFactory.getLogger(DeviceManagementService.class);

    /**
     * Publishes the CAS events built by casEventFactory after dated subscription notifications.
     */
    private final ApplicationEventPublisher eventPublisher;

    private final DeviceAccountBindingHistoryRepository deviceAccountBindingHistoryRepository;
    private final DeviceRepository deviceRepository;

    private final CasEventFactory casEventFactory;

    private final ConfigurationService configurationService;

    private final OutgoingMessagingService outgoingMessageService;

    /**
     * Supplies the online cutoff only; binding history times use the system clock instead.
     */
    private final DateProvider dateProvider;

    @Autowired
    public DeviceManagementService(final ApplicationEventPublisher eventPublisher,
                                   final DeviceAccountBindingHistoryRepository deviceAccountBindingHistoryRepository,
                                   final DeviceRepository deviceRepository,
                                   final ConfigurationService configurationService,
                                   final OutgoingMessagingService outgoingMessageService,
                                   final DateProvider dateProvider,
                                   final CasEventFactory casEventFactory) {
        this.eventPublisher = eventPublisher;
        this.deviceAccountBindingHistoryRepository = deviceAccountBindingHistoryRepository;
        this.deviceRepository = deviceRepository;
        this.configurationService = configurationService;
        this.outgoingMessageService = outgoingMessageService;
        this.dateProvider = dateProvider;
        this.casEventFactory = casEventFactory;
    }

    /**
     * Closes the device's open binding first, then opens a new one only if the device now has an
     * account. Moving a device from account A to B leaves a closed row for A and an open row for
     * B; clearing the account leaves just the closed A row. Because it runs after commit, a
     * rolled-back change writes no history.
     */
    @TransactionalEventListener(DeviceAccountChanged.class)
    @Async
    public void onDeviceAccountChangedEvent(final DeviceAccountChanged event) {
        unbindDevice(event.getDevice());
        if (event.getDevice().getAccount() != null)
            bindDevice(event.getDevice());
    }

    @TransactionalEventListener(NotifyOnProviderFreeChannelChanged.class)
    @Async
    public void notifyDevicesOnlineByProvider(final NotifyOnProviderFreeChannelChanged event) {
        // Events from any source other than a Provider are ignored without logging.
        final Object source = event.getSource();
        if (source instanceof Provider) {
            final Provider provider = (Provider) source;
            final List<Device> devices = getDevicesOnlineByProvider(provider);
            // The command is built inside the lambda, so each device gets its own instance.
            devices.forEach(device -> outgoingMessageService.sendToDevice(CommandFactory.createRefreshChannelListCommand(), device));
        }
    }

    /**
     * Refreshes the online devices of both the free channel's current device type and the event's
     * previous type, skipping either one when it is null. If both are the same type, those devices
     * receive two commands. Sources that are not a ProviderFreeChannel are ignored.
     */
    @TransactionalEventListener(NotifyOnProviderDeviceFreeTarifChanged.class)
    @Async
    public void notifyDevicesOnlineByDeviceType(final NotifyOnProviderDeviceFreeTarifChanged event) {
        final Object source = event.getSource();
        if (source instanceof ProviderFreeChannel) {
            final ProviderFreeChannel providerFreeChannel = (ProviderFreeChannel) source;
            final DeviceType deviceType = providerFreeChannel.getDeviceType();
            if (deviceType != null) {
                final List<Device> devices = getDevicesOnlineByDeviceType(deviceType);
                devices.forEach(device -> outgoingMessageService.sendToDevice(CommandFactory.createRefreshChannelListCommand(), device));
            }
            final DeviceType previousDeviceType = event.getPreviousDeviceType();
            if (previousDeviceType != null) {
                final List<Device> devices = getDevicesOnlineByDeviceType(previousDeviceType);
                devices.forEach(device -> outgoingMessageService.sendToDevice(CommandFactory.createRefreshChannelListCommand(), device));
            }
        }
    }

    /**
     * The event's date is built into the refresh command, which goes to the whole account for an
     * account subscription or to the single device for a device subscription. A CAS event for that
     * account or device is published right after the command is handed over. Other source types do
     * nothing.
     */
    @TransactionalEventListener(NotifyByDate.class)
    @Async
    public void notifyByDate(final NotifyByDate event) {
        final Object source = event.getSource();
        if (source instanceof AccountSubscription) {
            final AccountSubscription accountSubscription = (AccountSubscription) source;
            final Account account = accountSubscription.getAccount();

            outgoingMessageService.sendToAccount(CommandFactory.createRefreshChannelListCommand(event.getDate()), account);
            eventPublisher.publishEvent(casEventFactory.create(account));
        } else if (source instanceof DeviceSubscription) {
            final DeviceSubscription deviceSubscription = (DeviceSubscription) source;
            final Device device = deviceSubscription.getDevice();

            outgoingMessageService.sendToDevice(CommandFactory.createRefreshChannelListCommand(event.getDate()),
                    device);
            eventPublisher.publishEvent(casEventFactory.create(device));
        }
    }

    /**
     * Sends an undated refresh to an account or to a single device, chosen by the runtime type of
     * the event source; any other source is ignored.
     */
    @TransactionalEventListener(NotifyOnline.class)
    @Async
    public void notifyOnline(final NotifyOnline event) {
        final Object source = event.getSource();
        if (source instanceof Account) {
            final Account account = (Account) source;
            outgoingMessageService.sendToAccount(CommandFactory.createRefreshChannelListCommand(), account);
        } else if (source instanceof Device) {
            final Device device = (Device) source;
            outgoingMessageService.sendToDevice(CommandFactory.createRefreshChannelListCommand(), device);
        }
    }

    /**
     * Unlike the other handlers, this fires as soon as the event is published, with or without a
     * transaction, and still runs asynchronously. It broadcasts to every online device across all
     * providers.
     */
    @EventListener(NotifyDevicesOnline.class)
    @Async
    public void notifyDevicesOnline(final NotifyDevicesOnline event) {
        final List<Device> devices = getDevicesOnline();
        devices.forEach(device -> outgoingMessageService.sendToDevice(CommandFactory.createRefreshChannelListCommand(), device));
    }

    /**
     * Makes a device anonymous by clearing and saving its account and authkey, then sending a
     * refresh command so it reloads its channels. A null device, or one already without an
     * account, is left as is and gets no command. Binding history is not updated here.
     */
    public void cleanDeviceCredentials(final Device device) {
        if (device != null && device.getAccount() != null) {
            device.setAccount(null);
            device.setAuthkey(null);
            deviceRepository.save(device);
            outgoingMessageService.sendToDevice(CommandFactory.createRefreshChannelListCommand(), device);
            logger.debug("{} was made anonymous", device);
        }
    }

    public List<Device> getAllDevicesByProvider(final Provider provider) {
        return deviceRepository.findAllByProvider(provider);
    }

    /**
     * Counts all of the provider's devices, whether online or not.
     */
    public Integer countAllDevicesByProvider(final Provider provider) {
        return deviceRepository.countAllByProvider(provider);
    }

    /**
     * Counts the provider's devices whose lastOnline is at or after the current poll-period
     * cutoff.
     */
    public Integer countDevicesOnlineByProvider(final Provider provider) {
        return deviceRepository.countByProviderAndLastOnlineGreaterThanEqual(provider, getNowTimeForTimeslot());
    }

    /**
     * Each of these three helpers recomputes the cutoff when called, so lookups made moments apart
     * can use different cutoffs.
     */
    private List<Device> getDevicesOnline() {
        return deviceRepository.findByLastOnlineGreaterThanEqual(getNowTimeForTimeslot());
    }

    private List<Device> getDevicesOnlineByDeviceType(final DeviceType deviceType) {
        return deviceRepository.findByDeviceTypeAndLastOnlineGreaterThanEqual(deviceType, getNowTimeForTimeslot());
    }

    private List<Device> getDevicesOnlineByProvider(final Provider provider) {
        return deviceRepository.findByProviderAndLastOnlineGreaterThanEqual(provider, getNowTimeForTimeslot());
    }

    // DEVICE BINDINGS ////////////////////////////////////////////////////////////////////////////
    private void bindDevice(final Device device) {
        // The new row has a start time but no stop time; that null stop marks it as the open
        // binding that unbindDevice later finds. The account is read from the device when this
        // runs, after commit, not when the event was published.
        final DeviceAccountBindingHistory nextBinding = new DeviceAccountBindingHistory();
        nextBinding.setStart(new Date());
        nextBinding.setDevice(device);
        nextBinding.setAccount(device.getAccount());

        deviceAccountBindingHistoryRepository.save(nextBinding);
    }

    /**
     * Stamps stop with the current time on the device's open binding, if there is one; a device
     * with no open binding leaves the history unchanged.
     */
    private void unbindDevice(final Device device) {
        final DeviceAccountBindingHistory currentBinding = deviceAccountBindingHistoryRepository.findByDeviceAndStopIsNull(device);
        if (currentBinding != null) {
            currentBinding.setStop(new Date());
            deviceAccountBindingHistoryRepository.save(currentBinding);
        }
    }

    /**
     * Narrows the configured poll-period value with intValue() and asks DateProvider for the
     * matching cutoff; a null value makes this throw NullPointerException.
     */
    private Date getNowTimeForTimeslot() {
        return dateProvider.getNowTimeForTimeslot(configurationService.getDevicePollPeriodInterval().getValue().intValue());
    }
}
