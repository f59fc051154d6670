/*
 * Binds an EPG event's channel, start and stop times, title, description and age group for grid
 * columns and editors.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.sencha.gxt.core.client.ValueProvider;

import java.util.Date;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.AgeGroup;
import ru.elrinex.middleware.model.Channel;
import ru.elrinex.middleware.model.EpgEvent;

/**
 * Property access for EPG events; unlike the other entities they have Long ids.
 */
public interface EpgEventProperties extends ImprovedPropertyAccess<EpgEvent, Long> {
    ValueProvider<EpgEvent, Channel> channel();

    /**
     * Start and stop are separate Date paths, and nothing here checks their order.
     */
    ValueProvider<EpgEvent, Date> start();

    ValueProvider<EpgEvent, Date> stop();

    ValueProvider<EpgEvent, String> title();

    ValueProvider<EpgEvent, String> description();

    /**
     * Gives the AgeGroup object; its caption label is declared in AgeGroupProperties.
     */
    ValueProvider<EpgEvent, AgeGroup> ageGroup();
}
