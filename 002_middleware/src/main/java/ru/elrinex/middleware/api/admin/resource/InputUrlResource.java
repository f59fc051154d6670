/*
 * Binds the generic CRUD contract for InputUrl entities with Integer ids to the base path
 * /admin/rest/input_url.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.InputUrl;

@Path(InputUrlResource.PATH)
public interface InputUrlResource extends AbstractCrudResource<InputUrl, Integer> {
    String PATH = "/admin/rest/input_url";
}
