/*
 * Places the inherited CRUD routes for Provider, keyed by Integer ids, under one admin path.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.Provider;

@Path(ProviderResource.PATH)
public interface ProviderResource extends AbstractCrudResource<Provider, Integer> {
    String PATH = "/admin/rest/provider";
}
