/*
 * Publishes the inherited CRUD routes for ProviderDomain records that use Integer ids.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.ProviderDomain;

@Path(ProviderDomainResource.PATH)
public interface ProviderDomainResource extends AbstractCrudResource<ProviderDomain, Integer> {
    String PATH = "/admin/rest/provider_domain";
}
