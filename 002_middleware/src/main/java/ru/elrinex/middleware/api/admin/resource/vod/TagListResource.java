/*
 * Binds CRUD operations for TagList records, keyed by Integer ids, to one fixed JAX-RS route.
 */
package ru.elrinex.middleware.api.admin.resource.vod;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.TagList;

@Path(TagListResource.PATH)
public interface TagListResource extends AbstractCrudResource<TagList, Integer> {
    /**
     * Inherited method paths resolve beneath this class-level path.
     */
    String PATH = "/admin/rest/tag_list";
}
