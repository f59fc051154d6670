/*
 * Serves admin CRUD for DeviceSubscription records and announces each save or delete twice: once
 * through the inherited publishSubscriptionChanged and once with a NotifyOnline event for the
 * subscription's device. Before announcing, a save swaps the posted device for the stored one, so
 * both announcements see a full device.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.DeviceSubscriptionResource;
import ru.elrinex.middleware.event.device.NotifyOnline;
import ru.elrinex.middleware.model.DeviceSubscription;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.repository.DeviceSubscriptionRepository;

@RestController
@RequestMapping(DeviceSubscriptionResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class DeviceSubscriptionController
        extends AbstractCrudController<DeviceSubscription, Integer, DeviceSubscriptionRepository>
        implements DeviceSubscriptionResource {

    /**
     * Only afterSave uses this, to look up the stored device by id.
     */
    private final DeviceRepository deviceRepository;

    @Autowired
    public DeviceSubscriptionController(DeviceSubscriptionRepository repository, DeviceRepository deviceRepository) {
        super(repository);
        this.deviceRepository = deviceRepository;
    }

    @Override
    protected void afterSave(DeviceSubscription subscription) {
        // a new subscription holds the device as posted (its id only); the listeners need the stored one
        subscription.setDevice(deviceRepository.findOne(subscription.getDevice().getId()));
        publishChanged(subscription);
    }

    @Override
    protected void afterDelete(DeviceSubscription subscription) {
        // Delete does no reload, so the subscription's device is published as it stands.
        publishChanged(subscription);
    }

    /**
     * Shared by both hooks so that save and delete send the same two events in the same order.
     */
    private void publishChanged(DeviceSubscription subscription) {
        publishSubscriptionChanged(subscription);
        publishEvent(new NotifyOnline(subscription.getDevice()));
    }
}
