/*
 * Binds CRUD operations for VodContentItemType records, keyed by Integer ids, to one fixed JAX-RS
 * route.
 */
package ru.elrinex.middleware.api.admin.resource.vod;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.VodContentItemType;

@Path(VodContentItemTypeResource.PATH)
public interface VodContentItemTypeResource extends AbstractCrudResource<VodContentItemType, Integer> {
    String PATH = "/admin/rest/vod_content_item_type";
}
