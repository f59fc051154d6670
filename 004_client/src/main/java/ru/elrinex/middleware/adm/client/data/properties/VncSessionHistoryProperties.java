/*
 * Declares GXT property accessors over VncSessionHistory, read by the session history grid for its
 * columns. The implementation is generated from the matching model getters and setters. The
 * Integer key comes from ImprovedPropertyAccess, and the byte counters use Long to match the
 * model.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.sencha.gxt.core.client.ValueProvider;

import java.util.Date;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.VncSessionHistory;

public interface VncSessionHistoryProperties extends ImprovedPropertyAccess<VncSessionHistory, Integer> {
    ValueProvider<VncSessionHistory, Device> device();

    ValueProvider<VncSessionHistory, Admin> admin();

    ValueProvider<VncSessionHistory, Date> start();

    ValueProvider<VncSessionHistory, Date> stop();

    ValueProvider<VncSessionHistory, Integer> port();

    ValueProvider<VncSessionHistory, Long> bytesFromDevice();

    ValueProvider<VncSessionHistory, Long> bytesToDevice();

    ValueProvider<VncSessionHistory, Boolean> opened();
}
