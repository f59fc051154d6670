/*
 * Publishes the inherited CRUD routes for ProviderNetwork records that use Integer ids.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.ProviderNetwork;

@Path(ProviderNetworkResource.PATH)
public interface ProviderNetworkResource extends AbstractCrudResource<ProviderNetwork, Integer> {
    /**
     * Editing this value moves every route this interface exposes.
     */
    String PATH = "/admin/rest/provider_network";
}
