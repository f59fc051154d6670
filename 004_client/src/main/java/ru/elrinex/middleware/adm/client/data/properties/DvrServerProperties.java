/*
 * Binds a DVR server's name and its default time-shift depth for grids and editors, and labels
 * servers in combo boxes by name.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.dvrserver.DvrServer;

/**
 * Property access for DVR servers keyed by Integer ids. Only the members of the DvrServer base
 * class are here; the Flussonic base URL is not reachable through it.
 */
public interface DvrServerProperties extends ImprovedPropertyAccess<DvrServer, Integer> {
    ValueProvider<DvrServer, String> name();

    /**
     * A boxed Integer, so an unset depth reaches cells as null.
     */
    ValueProvider<DvrServer, Integer> defaultTimeShiftDepthSeconds();

    /**
     * The label reuses the name path, so the combo text matches the name column.
     */
    @Editor.Path("name")
    LabelProvider<DvrServer> nameLabel();
}
