package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.ConfigItem;

/**
 * Offers only the CRUD operations inherited from AbstractCrudResource, under /admin/rest/config.
 */
@Path(ConfigItemResource.PATH)
public interface ConfigItemResource extends AbstractCrudResource<ConfigItem, Integer> {

    String PATH = "/admin/rest/config";

}
