/*
 * Deprecated contract that only maps the inherited Integer-keyed CRUD operations for DvrServer
 * onto /admin/rest/dvr_server.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.dvrserver.DvrServer;

@Path(DvrServerResource.PATH)
@Deprecated
public interface DvrServerResource extends AbstractCrudResource<DvrServer, Integer>{

    String PATH = "/admin/rest/dvr_server";
}
