/*
 * Exposes only the inherited CRUD operations for VodContentGroup under
 * /admin/rest/vod_content_group.
 */
package ru.elrinex.middleware.api.admin.resource.vod;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.vod.VodContentGroup;

@Path(VodContentGroupResource.PATH)
public interface VodContentGroupResource extends AbstractCrudResource<VodContentGroup, Integer> {

    String PATH = "/admin/rest/vod_content_group";
}
