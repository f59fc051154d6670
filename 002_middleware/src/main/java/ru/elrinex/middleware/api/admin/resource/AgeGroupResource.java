/*
 * Exposes AgeGroup at /admin/rest/age_group and adds no routes of its own beyond
 * AbstractCrudResource with Integer ids.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.AgeGroup;

@Path(AgeGroupResource.PATH)
public interface AgeGroupResource extends AbstractCrudResource<AgeGroup, Integer> {

    String PATH = "/admin/rest/age_group";
}
