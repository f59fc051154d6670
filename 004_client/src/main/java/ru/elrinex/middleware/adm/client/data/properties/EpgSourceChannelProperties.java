package ru.elrinex.middleware.adm.client.data.properties;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.safehtml.shared.SafeHtml;
import com.google.gwt.safehtml.shared.SafeHtmlBuilder;
import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.text.shared.SafeHtmlRenderer;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.EpgSource;
import ru.elrinex.middleware.model.EpgSourceChannel;

/**
 * Property access for the channels of EPG sources, keyed by Integer ids.
 */
public interface EpgSourceChannelProperties extends ImprovedPropertyAccess<EpgSourceChannel, Integer> {
    ValueProvider<EpgSourceChannel, EpgSource> source();

    ValueProvider<EpgSourceChannel, String> sourceChannelId();

    ValueProvider<EpgSourceChannel, String> sourceChannelName();

    ValueProvider<EpgSourceChannel, Integer> offsetMins();

    @Editor.Path("sourceChannelName")
    LabelProvider<EpgSourceChannel> nameLabel();

    /**
     * Renders a list item as the channel name followed by its source's name, as the channel grid
     * shows it: "First - XMLTV source".
     */
    default SafeHtmlRenderer<EpgSourceChannel> labelRenderer() {
        return new SafeHtmlRenderer<EpgSourceChannel>() {
            @Override
            public SafeHtml render(EpgSourceChannel object) {
                String source = object.getSource() == null ? "" : object.getSource().getEpgSourceName();
                return SafeHtmlUtils.fromString(object.getSourceChannelName() + " - " + source);
            }

            @Override
            public void render(EpgSourceChannel object, SafeHtmlBuilder builder) {
                builder.append(render(object));
            }
        };
    }
}
