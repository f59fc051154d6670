/*
 * REST contract for FavoriteGroup entities with Integer ids, adding to AbstractCrudResource one
 * POST that takes and returns a whole list.
 */
package ru.elrinex.middleware.api.admin.resource;

import java.util.List;

import javax.ws.rs.POST;
import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.FavoriteGroup;

@Path(FavoriteGroupResource.PATH)
public interface FavoriteGroupResource extends AbstractCrudResource<FavoriteGroup, Integer> {
    String PATH = "/admin/rest/favorite_group";

    /**
     * Joined with PATH, the ordered save resolves to POST /admin/rest/favorite_group/all/ordered.
     */
    String SAVE_ORDERED = "/all/ordered";

    @POST
    @Path(SAVE_ORDERED)
    List<FavoriteGroup> saveOrderedList(List<FavoriteGroup> list);
}
