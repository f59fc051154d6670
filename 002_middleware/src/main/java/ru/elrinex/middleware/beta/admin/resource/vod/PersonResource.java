/*
 * Declares the beta admin JAX-RS routes for person records, beyond the inherited CRUD routes:
 * fetching import data by an external id, a paged list, and a bulk save.
 */
package ru.elrinex.middleware.beta.admin.resource.vod;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.beta.admin.resource.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.Person;

@Path(PersonResource.PATH)
public interface PersonResource extends AbstractCrudResource<Person> {
	String PATH = "/admin/beta/rest/person";
	String EXTERNAL_ID_PARAM_NAME = "external_id";

	String GET_IMPORT_DATA = "/import_data/{" + EXTERNAL_ID_PARAM_NAME + "}";

	@GET
	@Path(GET_IMPORT_DATA)
	Person getImportData(@PathParam(EXTERNAL_ID_PARAM_NAME) String ext_id);

	@GET
	@Path("")
	public PagingListResponse<Person> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
																				 @QueryParam("sort") List<String> formattedSort, @QueryParam("filter") List<String> formattedFilter);

	@POST
	@Path("/all")
	List<Person> saveAll(List<Person> items);
}// end class
