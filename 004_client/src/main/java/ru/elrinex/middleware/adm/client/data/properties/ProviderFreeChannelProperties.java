/*
 * Binds a free-channel item's provider, device type and tariff. All three are references to other
 * entities, and the item has no plain text field of its own.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.sencha.gxt.core.client.ValueProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderFreeChannel;
import ru.elrinex.middleware.model.Tarif;

/**
 * Property access for the free-channel items of a provider, keyed by Integer ids.
 */
public interface ProviderFreeChannelProperties extends ImprovedPropertyAccess<ProviderFreeChannel, Integer> {
    ValueProvider<ProviderFreeChannel, Provider> provider();

    /**
     * The label for a device type comes from DeviceTypeProperties.
     */
    ValueProvider<ProviderFreeChannel, DeviceType> deviceType();

    ValueProvider<ProviderFreeChannel, Tarif> tarif();
}
