/*
 * Exposes only the tag name, bound to the DeviceTag name getter and setter.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.sencha.gxt.core.client.ValueProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.DeviceTag;

/**
 * Property access for device tag rows keyed by Integer ids.
 */
public interface DeviceTagProperties extends ImprovedPropertyAccess<DeviceTag, Integer> {
    ValueProvider<DeviceTag, String> name();
}
