/*
 * Binds the fields of a media type selection rule: owner, target provider, device type, provider
 * network and CAS config, the media types it picks for live and DVR, and its priority.
 */
package ru.elrinex.middleware.adm.client.data.properties.media;

import com.sencha.gxt.core.client.ValueProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.CasConfig;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.Provider;
import ru.elrinex.middleware.model.ProviderNetwork;
import ru.elrinex.middleware.model.media.MediaServer;
import ru.elrinex.middleware.model.media.MediaTypeSelectionRule;

public interface MediaTypeSelectionRuleProperties extends ImprovedPropertyAccess<MediaTypeSelectionRule, Integer> {
    /**
     * Owner and provider share the Provider type but are separate paths, read through getOwner and
     * getProvider.
     */
    ValueProvider<MediaTypeSelectionRule, Provider> owner();

    ValueProvider<MediaTypeSelectionRule, Provider> provider();

    ValueProvider<MediaTypeSelectionRule, DeviceType> deviceType();

    ValueProvider<MediaTypeSelectionRule, ProviderNetwork> providerNetwork();

    ValueProvider<MediaTypeSelectionRule, CasConfig> casConfig();

    ValueProvider<MediaTypeSelectionRule, MediaServer.MediaType> mediaType();

    /**
     * dvrMediaType is a second MediaType path, independent of mediaType.
     */
    ValueProvider<MediaTypeSelectionRule, MediaServer.MediaType> dvrMediaType();

    ValueProvider<MediaTypeSelectionRule, Integer> priority();
}
