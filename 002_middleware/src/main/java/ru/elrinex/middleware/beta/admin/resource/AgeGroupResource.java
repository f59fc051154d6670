package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.AgeGroup;

@Path(AgeGroupResource.PATH)
public interface AgeGroupResource extends AbstractCrudResource<AgeGroup> {

    String PATH = AdminApiPaths.ROOT + "/age_group";

    /**
     * The empty path shares the root with the inherited single save, and the two are told apart
     * only by GET versus POST.
     */
    @GET
    @Path("")
    PagingListResponse<AgeGroup> list(@QueryParam(OFFSET_PARAM) Long offset, @QueryParam(LIMIT_PARAM) Integer limit,
                                        @QueryParam(SORT_PARAM) List<String> sort, @QueryParam(FILTER_PARAM) List<String> filter);

    /**
     * The bulk save goes to /all and returns the saved list.
     */
    @POST
    @Path(ALL_PATH)
    List<AgeGroup> saveAll(List<AgeGroup> ageGroups);
}
