/*
 * Binds an input URL's name and its channel, and labels URLs in combo boxes by that name path.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.InputUrl;

/**
 * Property access for channel input URLs keyed by Integer ids.
 */
public interface InputUrlProperties extends ImprovedPropertyAccess<InputUrl, Integer> {
    ValueProvider<InputUrl, String> name();

    /**
     * Returns the Channel object the URL belongs to, not its name.
     */
    ValueProvider<InputUrl, Channel> channel();

    @Editor.Path("name")
    LabelProvider<InputUrl> nameLabel();
}
