/*
 * Mirrors the account subscription accessors for devices: device, tariff, start and stop, each
 * bound to the DeviceSubscription property of that name.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.sencha.gxt.core.client.ValueProvider;

import java.util.Date;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceSubscription;
import ru.elrinex.middleware.model.Tarif;

/**
 * Property access for the tariff subscriptions of a device.
 */
public interface DeviceSubscriptionProperties extends ImprovedPropertyAccess<DeviceSubscription, Integer> {
    /**
     * Returns the whole Device object, not its id.
     */
    ValueProvider<DeviceSubscription, Device> device();

    ValueProvider<DeviceSubscription, Tarif> tarif();

    ValueProvider<DeviceSubscription, Date> start();

    ValueProvider<DeviceSubscription, Date> stop();
}
