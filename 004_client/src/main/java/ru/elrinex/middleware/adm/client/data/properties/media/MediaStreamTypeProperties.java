/*
 * Binds a stream type's media type and CAS config. Its combo label is built by hand from both,
 * because the label joins two properties.
 */
package ru.elrinex.middleware.adm.client.data.properties.media;

import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.CasConfig;
import ru.elrinex.middleware.model.media.MediaServer;
import ru.elrinex.middleware.model.media.MediaStreamType;

public interface MediaStreamTypeProperties extends ImprovedPropertyAccess<MediaStreamType, Integer> {
    ValueProvider<MediaStreamType, MediaServer.MediaType> mediaType();

    ValueProvider<MediaStreamType, CasConfig> casConfig();

    /**
     * "HLS_MULTI (name of the CAS config)", or the media type alone without a CAS config.
     */
    default LabelProvider<MediaStreamType> labelProvider() {
        // The media type enters the string in its toString form, and a null media type would show
        // as null. Only the CAS config is null-checked.
        return item -> item.getMediaType() + (item.getCasConfig() == null ? "" : " (" + item.getCasConfig().getName() + ")");
    }
}
