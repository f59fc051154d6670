/*
 * Binds a channel type's name to columns and editors, and reuses the same name path as the combo
 * label, so both show the same text.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.ChannelType;

/**
 * Property access for channel type rows keyed by Integer ids.
 */
public interface ChannelTypeProperties extends ImprovedPropertyAccess<ChannelType, Integer> {
    ValueProvider<ChannelType, String> name();

    /**
     * Label of a channel type in combo boxes: its name.
     */
    @Editor.Path("name")
    LabelProvider<ChannelType> nameLabel();
}
