/*
 * Binds the generic CRUD contract for RightHolder entities with Integer ids to the base path
 * /admin/rest/right_holder.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.RightHolder;

@Path(RightHolderResource.PATH)
public interface RightHolderResource  extends AbstractCrudResource<RightHolder, Integer> {
    String PATH = "/admin/rest/right_holder";
}
