/*
 * Binds a CAS server's name, remote address, auth key and enabled flag, each read and written
 * through the CasServer property of that name.
 */
package ru.elrinex.middleware.adm.client.data.properties;

import com.sencha.gxt.core.client.ValueProvider;

import ru.elrinex.gxt.client.data.ImprovedPropertyAccess;
import ru.elrinex.middleware.model.CasServer;

/**
 * Property access for CAS server rows keyed by Integer ids.
 */
public interface CasServerProperties extends ImprovedPropertyAccess<CasServer, Integer> {
    ValueProvider<CasServer, String> name();
    ValueProvider<CasServer, String> remoteAddress();
    ValueProvider<CasServer, String> authKey();
    ValueProvider<CasServer, Boolean> enabled();
}
