/*
 * Binds set-top box columns to the Device property of the same name. They cover the hardware id,
 * type, owning account and provider, network address, first and last online times, firmware, OS,
 * websocket state and comment.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.sencha.gxt.core.client.ValueProvider;

import java.util.Date;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.Account;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.Provider;

/**
 * Property access for set-top boxes keyed by Integer ids.
 */
public interface DeviceProperties extends ImprovedPropertyAccess<Device, Integer> {
    ValueProvider<Device, String> uniqueId();

    ValueProvider<Device, DeviceType> deviceType();

    ValueProvider<Device, Account> account();

    ValueProvider<Device, Provider> provider();

    ValueProvider<Device, String> ipaddr();

    ValueProvider<Device, Date> firstOnline();

    ValueProvider<Device, Date> lastOnline();

    ValueProvider<Device, String> lastFwVer();

    ValueProvider<Device, String> operationSystem();

    /**
     * A boxed Boolean holds the websocket connection state, so a cell must allow for null.
     */
    ValueProvider<Device, Boolean> wsConnected();

    ValueProvider<Device, String> comment();
}
