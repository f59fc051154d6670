/*
 * Binds a sent command's name, its target device and its four timestamps (created, posted, ttl and
 * read) for grid columns.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.sencha.gxt.core.client.ValueProvider;

import java.util.Date;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.command.Command;

/**
 * Property access for sent commands keyed by Integer ids. commandName is read only: each command
 * class reports its own.
 */
public interface CommandProperties extends ImprovedPropertyAccess<Command, Integer> {
    ValueProvider<Command, String> commandName();

    ValueProvider<Command, Device> device();

    ValueProvider<Command, Date> created();

    ValueProvider<Command, Date> postTime();

    ValueProvider<Command, Date> ttl();

    /**
     * The path is readed as spelled, so Command must offer getReaded.
     */
    ValueProvider<Command, Date> readed();
}
