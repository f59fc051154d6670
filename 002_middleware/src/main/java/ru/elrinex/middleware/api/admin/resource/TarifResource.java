/*
 * Maps the inherited CRUD routes for Tarif, keyed by Integer ids, onto one admin path.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.Tarif;

@Path(TarifResource.PATH)
public interface TarifResource extends AbstractCrudResource<Tarif, Integer> {
    String PATH = "/admin/rest/tarif";
}
