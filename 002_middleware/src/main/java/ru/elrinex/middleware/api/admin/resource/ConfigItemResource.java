package ru.elrinex.middleware.api.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.api.admin.dto.ConfigItemDto;
import ru.elrinex.middleware.model.ConfigItem;

/**
 * The settings under /admin/rest/config. /all_allowed reads and saves the settings an admin may
 * edit, as DTOs with their value types.
 */
@Path(ConfigItemResource.PATH)
public interface ConfigItemResource extends AbstractCrudResource<ConfigItem, Integer> {

    String PATH = "/admin/rest/config";
    String ALL_ALLOWED = "/all_allowed";

    @GET
    @Path(ALL_ALLOWED)
    List<ConfigItemDto> getAllowed();

    @POST
    @Path(ALL_ALLOWED)
    List<ConfigItemDto> saveAllowed(List<ConfigItemDto> list);
}
