/*
 * Binds an EPG source channel's name, its EPG source, the channel id inside that source and a
 * minute offset. It offers two displays: a plain label by name, and an HTML renderer that appends
 * the source name.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.text.shared.AbstractSafeHtmlRenderer;
import com.google.gwt.text.shared.SafeHtmlRenderer;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.EpgSource;
import ru.elrinex.middleware.model.EpgSourceChannel;

/**
 * Property access for EPG source channels keyed by Integer ids.
 */
public interface EpgSourceChannelProperties extends ImprovedPropertyAccess<EpgSourceChannel, Integer> {
    ValueProvider<EpgSourceChannel, String> sourceChannelName();

    ValueProvider<EpgSourceChannel, EpgSource> source();

    ValueProvider<EpgSourceChannel, String> sourceChannelId();

    ValueProvider<EpgSourceChannel, Integer> offsetMins();

    @Editor.Path("sourceChannelName")
    LabelProvider<EpgSourceChannel> nameLabel();

    /**
     * Shows the source channel name followed by its EPG source, e.g. "Sport - Main".
     */
    @Editor.Path("")
    default SafeHtmlRenderer<EpgSourceChannel> labelRenderer() {
        // Creates a new renderer on each call. Render dereferences item at once, so a null item
        // throws NullPointerException.
        return new AbstractSafeHtmlRenderer<EpgSourceChannel>() {
            @Override
            public SafeHtml render(EpgSourceChannel item) {
                // A null source leaves just the channel name. fromString escapes the text, so any
                // markup in a name is shown literally.
                return SafeHtmlUtils.fromString(item.getSource() == null
                        ? item.getSourceChannelName()
                        : item.getSourceChannelName() + " - " + item.getSource().getEpgSourceName());
            }
        };
    }
}
