/*
 * Binds a favorite group's name and its Integer position, each to the FavoriteGroup property of
 * the same name.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.sencha.gxt.core.client.ValueProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.FavoriteGroup;

/**
 * Property access for favorite group rows keyed by Integer ids.
 */
public interface FavoriteGroupProperties extends ImprovedPropertyAccess<FavoriteGroup, Integer> {
    ValueProvider<FavoriteGroup, String> name();
    ValueProvider<FavoriteGroup, Integer> position();
}
