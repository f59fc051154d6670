package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.FavoriteGroup;

@Path(FavoriteGroupResource.PATH)
public interface FavoriteGroupResource extends AbstractCrudResource<FavoriteGroup> {
    String PATH = "/admin/beta/rest/favorite_group";

    /**
     * "/all/ordered" is a longer literal path than "/all", so ordered saves and plain saveAll
     * calls never match each other's route.
     */
    String SAVE_ORDERED = "/all/ordered";

    @POST
    @Path(SAVE_ORDERED)
    List<FavoriteGroup> saveOrderedList(List<FavoriteGroup> list);

    @GET
    @Path("")
    PagingListResponse<FavoriteGroup> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    @POST
    @Path("/all")
    List<FavoriteGroup> saveAll(List<FavoriteGroup> list);
}
