/*
 * Value providers for a VOD content person link, giving GXT widgets the linked content, the person
 * and that person's role as whole objects rather than ids; the interface has no logic.
 */
package ru.elrinex.middleware.adm.client.data.properties.vod;

import com.sencha.gxt.core.client.ValueProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.vod.Person;
import ru.elrinex.middleware.model.vod.PersonRole;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.model.vod.VodContentPersonLink;

public interface VodContentPersonLinkProperties extends ImprovedPropertyAccess<VodContentPersonLink, Integer> {
    ValueProvider<VodContentPersonLink, VodContent> vodContent();

    ValueProvider<VodContentPersonLink, Person> person();

    ValueProvider<VodContentPersonLink, PersonRole> role();
}
