/*
 * Declares GXT property accessors for Media, generated from the model's getters and setters, plus
 * one computed display label. The identity provider hands the whole Media object to a column or
 * field instead of a single property.
 */
package ru.elrinex.middleware.adm.client.data.properties.media;

import com.sencha.gxt.core.client.IdentityValueProvider;
import com.sencha.gxt.core.client.ValueProvider;

import java.util.List;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.media.Media;
import ru.elrinex.middleware.model.media.MediaServer;
import ru.elrinex.middleware.model.media.MediaStreamType;

public interface MediaProperties extends ImprovedPropertyAccess<Media, Integer> {
    IdentityValueProvider<Media> media();
    ValueProvider<Media, MediaServer> mediaServer();

    ValueProvider<Media, String> resourceId();

    ValueProvider<Media, String> name();

    ValueProvider<Media, List<MediaStreamType>> mediaStreamTypes();

    ValueProvider<Media, List<Media.Purpose>> purposes();

    ValueProvider<Media, List<Channel>> channels();

    /**
     * Read-only label built as name, then resourceId in brackets, then any purposes joined by ", "
     * after " - ". For example, name "Main", resource "r1" and purposes A and B give "Main(r1 - A,
     * B)". With no purposes reduce yields nothing and the dash is left out, giving "Main(r1)".
     * setValue ignores its input, and the path is "name".
     */
    default ValueProvider<Media, String> nameWithResourceId() {
        return new ValueProvider<Media, String>() {
            @Override
            public String getValue(Media object) {
                StringBuilder nameBuilder = new StringBuilder();
                nameBuilder
                        .append(object.getName())
                        .append("(")
                        .append(object.getResourceId());
                object.getPurposes().stream().map(Enum::name).reduce((s, s2) -> s + ", " + s2)
                        .ifPresent(purposes -> nameBuilder.append(" - ").append(purposes));
                return nameBuilder
                        .append(")")
                        .toString();
            }

            @Override
            public void setValue(Media object, String value) {

            }

            @Override
            public String getPath() {
                return "name";
            }
        };
    }
}
