/*
 * Exposes CasConfig at /admin/rest/cas_config and adds no routes of its own beyond
 * AbstractCrudResource with Integer ids.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.CasConfig;

@Path(CasConfigResource.PATH)
public interface CasConfigResource extends AbstractCrudResource<CasConfig, Integer> {

    String PATH = "/admin/rest/cas_config";
}
