package ru.elrinex.middleware.api.admin.resource.vod;

import java.util.List;

import javax.ws.rs.POST;
import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.VodContentCategory;

/**
 * CRUD of VodContentCategory under its own PATH, and the ordered save of the categories.
 */
@Path(VodContentCategoryResource.PATH)
public interface VodContentCategoryResource extends AbstractCrudResource<VodContentCategory, Integer> {

    String PATH = "/admin/rest/vod_content_category";
    String SAVE_ORDERED = "/all/ordered";

    @POST
    @Path(SAVE_ORDERED)
    List<VodContentCategory> saveOrderedList(List<VodContentCategory> items);
}
