package ru.elrinex.middleware.api.admin.resource.vod;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.VodContentCategory;

/**
 * Offers only the inherited CRUD operations for VodContentCategory, under its own PATH.
 */
@Path(VodContentCategoryResource.PATH)
public interface VodContentCategoryResource extends AbstractCrudResource<VodContentCategory, Integer> {

    String PATH = "/admin/rest/vod_content_category";
}
