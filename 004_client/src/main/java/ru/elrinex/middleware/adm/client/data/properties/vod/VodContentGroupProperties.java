/*
 * Binds a VOD content group's caption, description, remark and position, each to the
 * VodContentGroup property of the same name; no combo label provider is declared.
 */
package ru.elrinex.middleware.adm.client.data.properties.vod;

import com.sencha.gxt.core.client.ValueProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.vod.VodContentGroup;

public interface VodContentGroupProperties extends ImprovedPropertyAccess<VodContentGroup, Integer> {
    ValueProvider<VodContentGroup, String> caption();

    ValueProvider<VodContentGroup, String> description();

    ValueProvider<VodContentGroup, String> remark();

    ValueProvider<VodContentGroup, Integer> position();
}
