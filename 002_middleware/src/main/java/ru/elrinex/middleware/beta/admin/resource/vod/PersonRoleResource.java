package ru.elrinex.middleware.beta.admin.resource.vod;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.beta.admin.resource.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.PersonRole;

@Path(PersonRoleResource.PATH)
public interface PersonRoleResource extends AbstractCrudResource<PersonRole> {
    String PATH = "/admin/beta/rest/person_role";

    /**
     * Paged listing at the base path; offset and limit are boxed, so either may be omitted and
     * arrive as null.
     */
    @GET
    @Path("")
    public PagingListResponse<PersonRole> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
                                               @QueryParam("sort") List<String> formattedSort, @QueryParam("filter") List<String> formattedFilter);

    /**
     * Saves every posted role in one request under "/all" and returns the resulting list.
     */
    @POST
    @Path("/all")
    List<PersonRole> saveAll(List<PersonRole> items);
}// end class
