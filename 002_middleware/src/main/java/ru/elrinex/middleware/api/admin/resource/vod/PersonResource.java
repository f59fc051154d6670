package ru.elrinex.middleware.api.admin.resource.vod;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.Person;

/**
 * CRUD of Person under /admin/rest/person, and a person's data looked up by external id.
 */
@Path(PersonResource.PATH)
public interface PersonResource extends AbstractCrudResource<Person, Integer> {

    String PATH = "/admin/rest/person";
    String EXTERNAL_ID_PARAM_NAME = "external_id";
    String GET_IMPORT_DATA = "/import_data/{" + EXTERNAL_ID_PARAM_NAME + "}";

    @GET
    @Path(GET_IMPORT_DATA)
    Person getImportData(@PathParam(EXTERNAL_ID_PARAM_NAME) String externalId);
}
