/*
 * Exposes CasType at /admin/rest/cas_type and adds no routes of its own beyond
 * AbstractCrudResource with Integer ids.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.CasType;

@Path(CasTypeResource.PATH)
public interface CasTypeResource extends AbstractCrudResource<CasType, Integer> {

    String PATH = "/admin/rest/cas_type";
}
