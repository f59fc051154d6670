/*
 * Exposes only the tag name, which name() binds to the ChannelTag name getter and setter.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.sencha.gxt.core.client.ValueProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.ChannelTag;

/**
 * Property access for channel tag rows keyed by Integer ids.
 */
public interface ChannelTagProperties extends ImprovedPropertyAccess<ChannelTag, Integer> {
    ValueProvider<ChannelTag, String> name();
}
