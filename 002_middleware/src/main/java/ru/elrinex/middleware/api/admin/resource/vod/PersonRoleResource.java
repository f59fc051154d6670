/*
 * Binds CRUD operations for PersonRole records, keyed by Integer ids, to one fixed JAX-RS route.
 */
package ru.elrinex.middleware.api.admin.resource.vod;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.PersonRole;

@Path(PersonRoleResource.PATH)
public interface PersonRoleResource extends AbstractCrudResource<PersonRole, Integer> {
    String PATH = "/admin/rest/person_role";
}
