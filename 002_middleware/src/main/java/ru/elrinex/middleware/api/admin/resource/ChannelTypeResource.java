/*
 * Exposes ChannelType at /admin/rest/channel_type and adds no routes of its own beyond
 * AbstractCrudResource with Integer ids.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.ChannelType;

@Path(ChannelTypeResource.PATH)
public interface ChannelTypeResource extends AbstractCrudResource<ChannelType, Integer> {

    String PATH = "/admin/rest/channel_type";
}
