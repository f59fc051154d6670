package ru.elrinex.middleware.api.admin.resource.vod;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.Person;

/**
 * Offers only the inherited CRUD operations for Person, under /admin/rest/person.
 */
@Path(PersonResource.PATH)
public interface PersonResource extends AbstractCrudResource<Person, Integer> {

    String PATH = "/admin/rest/person";
}
