/*
 * What a CAS notification exposes: the resource ids, of any element type, plus a kind label naming
 * what those ids refer to.
 */
package ru.elrinex.middleware.event.cas;

import java.util.List;

/**
 * A change the CAS servers are told of: the ids of the changed resources and their kind
 * ("content" or "user").
 */
public interface CasUpdateEvent {

    List<?> getResourceIds();

    String getResourceName();
}
