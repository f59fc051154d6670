/*
 * Binds an EPG source's name, URL, type, active flag, minute offset and merge depth mode, and
 * labels sources in combo boxes by name.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.EpgSource;
import ru.elrinex.middleware.util.EpgMergeDepthMode;

/**
 * Property access for EPG sources keyed by Integer ids.
 */
public interface EpgSourceProperties extends ImprovedPropertyAccess<EpgSource, Integer> {
    ValueProvider<EpgSource, String> epgSourceName();

    ValueProvider<EpgSource, String> epgSourceUrl();

    /**
     * The type is a free String here, not an enum.
     */
    ValueProvider<EpgSource, String> epgSourceType();

    ValueProvider<EpgSource, Boolean> active();

    ValueProvider<EpgSource, Integer> offsetMins();

    /**
     * Holds an EpgMergeDepthMode constant rather than text.
     */
    ValueProvider<EpgSource, EpgMergeDepthMode> epgMergeDepthMode();

    @Editor.Path("epgSourceName")
    LabelProvider<EpgSource> nameLabel();
}
