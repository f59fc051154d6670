/*
 * Serves the admin REST endpoints for devices on top of the generic CRUD controller, adding rules
 * for which account owns a device. A read merges the granted authorities of the cached remote
 * device into the stored entity. A save takes one of three paths: it reassigns an existing device
 * to another account, lets a new record claim an unowned device with the same unique id, or falls
 * back to the inherited save. Account changes publish DeviceAccountChanged, and the save and
 * delete hooks publish cache-update events. A separate endpoint clears quick-bind credentials for
 * a list of devices.
 */
package ru.elrinex.middleware.api.admin.controller;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.GrantedAuthority;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.DeviceResource;
import ru.elrinex.middleware.event.device.DeviceAccountChanged;
import ru.elrinex.middleware.event.device.UpdateCacheOnDeviceChanged;
import ru.elrinex.middleware.event.device.UpdateCacheOnDeviceDeleted;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceSubscription;
import ru.elrinex.middleware.model.DeviceTag;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.repository.DeviceSubscriptionRepository;
import ru.elrinex.middleware.repository.DeviceTagRepository;
import ru.elrinex.middleware.security.ProviderAuthenticationResolver;
import ru.elrinex.middleware.services.device.DeviceManagementService;
import ru.elrinex.middleware.services.device.RemoteDevice;
import ru.elrinex.middleware.util.cache.EntityCacheStorage;

@RestController
@RequestMapping("/admin/rest/device")
@JsonViewCrudInfo(detailedClass = Device.FullView.class)
public class DeviceController extends AbstractCrudController<Device, Integer, DeviceRepository> implements DeviceResource {

    private static final Logger logger = LogManager.getLogger();

    private final DeviceSubscriptionRepository deviceSubscriptionRepository;

    private final DeviceTagRepository deviceTagRepository;

    private final DeviceManagementService deviceManagementService;

    private final EntityCacheStorage entityCacheStorage;

    @Autowired
    public DeviceController(DeviceRepository repository,
                            DeviceSubscriptionRepository deviceSubscriptionRepository,
                            DeviceTagRepository deviceTagRepository,
                            DeviceManagementService deviceManagementService,
                            EntityCacheStorage entityCacheStorage) {
        super(repository);
        this.deviceSubscriptionRepository = deviceSubscriptionRepository;
        this.deviceTagRepository = deviceTagRepository;
        this.deviceManagementService = deviceManagementService;
        this.entityCacheStorage = entityCacheStorage;
    }

    @Override
    @SerializationAs(SerializationAs.SerializationMode.DETAILED)
    @RequestMapping(value = "/{id}", method = RequestMethod.GET)
    public Device get(@PathVariable("id") Integer id) {
        // The cached remote device is looked up by the stored unique id. When it is absent or has
        // no authorities, the device is returned exactly as loaded.
        Device device = super.get(id);
        RemoteDevice remoteDevice = entityCacheStorage.getRemoteDevice(device.getUniqueId());
        if (remoteDevice != null && remoteDevice.getAuthorities() != null) {
            // Authorities are flattened to one comma-separated string, so ROLE_A and ROLE_B become
            // "ROLE_A,ROLE_B".
            String authorities = remoteDevice.getAuthorities().stream().map(GrantedAuthority::getAuthority).collect(Collectors.joining(","));
            device.setAuthorities(authorities);
        }
        return device;
    }

    @Override
    @SerializationAs(SerializationAs.SerializationMode.DETAILED)
    public Device save(@RequestBody Device entity) {
        // A null body yields a null response and nothing is saved or published.
        if (entity == null) {
            return null;
        }
        if (entity.getId() != null) {
            Optional<Device> currentDevice = repository.findById(repository.getId(entity));
            // A missing account maps to -1 on both sides so it can be compared. A stored account 5
            // with an incoming null gives 5 vs -1, which counts as a change. Null on both sides
            // gives -1 vs -1, which is no change.
            Integer currentAccountId = currentDevice.isPresent() && currentDevice.get().getAccount() != null
                    ? currentDevice.get().getAccount().getId()
                    : -1;
            Integer newAccountId = entity.getAccount() != null ? entity.getAccount().getId() : -1;
            // Only the stored device is modified on this path. Apart from the account, none of the
            // incoming entity's fields are copied onto it.
            if (currentDevice.isPresent() && !currentAccountId.equals(newAccountId)) {
                Device device = currentDevice.get();
                // Subscriptions belong to the old account, so they are deleted before the device
                // moves to the new one.
                deviceSubscriptionRepository.deleteInBatch(device.getDeviceSubscriptions());
                device.setAccount(entity.getAccount());
                // Обнуляем параметры авторизации
                device.setAuthkey(null);
                // This path saves through the repository directly, so accountChanged publishes
                // both the account event and the cache event.
                return accountChanged(repository.save(device));
            } else {
                return super.save(entity);
            }
        } else {
            // A record without an id may name a device that already exists under the same unique
            // id. An empty unique id skips that lookup and goes straight to a normal insert.
            String uniqueId = entity.getUniqueId();
            if (StringUtils.isNotEmpty(uniqueId)) {
                Device existingDevice = repository.findByUniqueId(uniqueId);
                if (existingDevice != null) {
                    Account currentDeviceAccount = existingDevice.getAccount();
                    // An unowned device is claimed instead of duplicated. The existing record
                    // receives the new account and the incoming subscriptions and tags. Its
                    // comment is replaced only when its own comment is empty.
                    if (currentDeviceAccount == null) {
                        existingDevice.setAccount(entity.getAccount());
                        if (StringUtils.isEmpty(existingDevice.getComment())) {
                            existingDevice.setComment(entity.getComment());
                        }

                        List<DeviceSubscription> updatedDeviceSubscriptions = entity.getDeviceSubscriptions();
                        for (DeviceSubscription updatedDeviceSubscription : updatedDeviceSubscriptions) {
                            // Each incoming subscription is re-pointed at the existing device
                            // before saving, so the subscriptions attach to that device and not to
                            // the unsaved new record.
                            updatedDeviceSubscription.setDevice(existingDevice);
                        }
                        deviceSubscriptionRepository.saveAll(updatedDeviceSubscriptions);
                        existingDevice.setDeviceSubscriptions(updatedDeviceSubscriptions);

                        List<DeviceTag> updatedDeviceTags = entity.getDeviceTags();
                        deviceTagRepository.saveAll(updatedDeviceTags);
                        existingDevice.setDeviceTags(updatedDeviceTags);

                        return accountChanged(repository.save(existingDevice));
                    } else {
                        // A device owned by a different account rejects the request. When the
                        // owner is the same account, no exception is thrown and execution falls
                        // through to the inherited save below.
                        if (!currentDeviceAccount.equals(entity.getAccount())) {
                            throw new IllegalArgumentException(
                                    String.format("Device with %s has been already existed and assigned to %s", uniqueId, currentDeviceAccount));
                        }
                    }
                }
            }
            Device device = super.save(entity);
            // A new device created with an account already set counts as an account change and
            // publishes the event.
            if (device.getAccount() != null) {
                publishEvent(new DeviceAccountChanged(device));
            }
            return device;
        }
    }

    /**
     * Publishes the account event first and then calls afterSave, so listeners receive
     * DeviceAccountChanged before the cache-update event.
     */
    private Device accountChanged(Device device) {
        publishEvent(new DeviceAccountChanged(device));
        afterSave(device);
        return device;
    }

    @Override
    protected void afterSave(Device device) {
        publishEvent(new UpdateCacheOnDeviceChanged(device));
    }

    @Override
    protected void afterDelete(Device device) {
        publishEvent(new UpdateCacheOnDeviceDeleted(device));
    }

    @RequestMapping(path = "/unique_id/list", method = RequestMethod.GET)
    public List<String> getUnattachedUniqueIds() {
        // Returns the unique ids reported by the repository query for unattached devices. Any
        // filtering is done by that query.
        return repository.findAllUnattachedUniqueIds();
    }

    @RequestMapping(path = "/state", method = RequestMethod.POST)
    public boolean updateState(@RequestBody List<Integer> ids) {
        // A null provider means the caller is not bound to a provider, so every listed device is
        // processed.
        Provider authenticatedProvider = ProviderAuthenticationResolver.getProvider();
        boolean result = true;
        for (Integer id : ids) {
            Device device = repository.getOne(id);
            // Devices belonging to another provider are skipped silently and do not affect the
            // result.
            if (authenticatedProvider != null && !device.getProvider().equals(authenticatedProvider)) {
                continue;
            }
            // The non-short-circuit &= keeps cleaning the remaining devices after a failure.
            // Results true, false, true give false overall, and an empty list gives true.
            result &= deviceManagementService.cleanDeviceQuickBindCredentials(device);
        }
        return result;
    }

}
