/*
 * Binds a media server's name, type string, default time-shift depth and device compatibility
 * restriction flag, and labels servers by the name path.
 */
package ru.elrinex.middleware.adm.client.data.properties.media;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.media.MediaServer;

public interface MediaServerProperties extends ImprovedPropertyAccess<MediaServer, Integer> {
    ValueProvider<MediaServer, String> name();

    ValueProvider<MediaServer, String> type();

    /**
     * Unlike the DVR server accessor, this path carries no unit suffix.
     */
    ValueProvider<MediaServer, Integer> defaultTimeShiftDepth();

    /**
     * A boxed Boolean, so a column may see null.
     */
    ValueProvider<MediaServer, Boolean> deviceCompatibilityRestrictedPolicy();

    /**
     * Label taken from the name, for combo boxes that show a server by name.
     */
    @Editor.Path("name")
    LabelProvider<MediaServer> labelProvider();
}
