/*
 * Exposes CasServer at /admin/rest/cas_server and adds no routes of its own beyond
 * AbstractCrudResource with Integer ids.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.CasServer;

@Path(CasServerResource.PATH)
public interface CasServerResource extends AbstractCrudResource<CasServer, Integer> {

    String PATH = "/admin/rest/cas_server";
}
