/*
 * Exposes the tag name as the single bound column; the generator maps name() to the AccountTag
 * name getter and setter.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.sencha.gxt.core.client.ValueProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.AccountTag;

/**
 * Property access for account tag rows keyed by Integer ids.
 */
public interface AccountTagProperties extends ImprovedPropertyAccess<AccountTag, Integer> {
    ValueProvider<AccountTag, String> name();
}
