/*
 * Hand-written accessors for Media.Purpose constants. Each default method builds its provider
 * directly from Enum.name, so a constant's key, column value and combo label are the same string.
 */
package ru.elrinex.middleware.adm.client.data.properties.media;

import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.PropertyAccess;

import ru.elrinex.middleware.model.media.Media;

/**
 * Access to the constants of Media.Purpose, keyed and labelled by the constant name. An enum has no
 * bean getters, so every member is written out here.
 */
public interface MediaPurposeProperties extends PropertyAccess<Media.Purpose> {
    default ModelKeyProvider<Media.Purpose> key() {
        // Constant names are unique within an enum, so keys never collide in a store.
        return Enum::name;
    }

    default ValueProvider<Media.Purpose, String> name() {
        return new ValueProvider<Media.Purpose, String>() {
            @Override
            public String getValue(Media.Purpose object) {
                return object.name();
            }

            // Left empty because a constant's name cannot change, so any edit made through this
            // provider is dropped.
            @Override
            public void setValue(Media.Purpose object, String value) {
            }

            @Override
            public String getPath() {
                return "name";
            }
        };
    }

    default LabelProvider<Media.Purpose> nameLabel() {
        return Enum::name;
    }
}
