/*
 * JAX-RS contract for channel tags under /admin/rest/channel_tag. It adds two parameterless GET
 * calls to the inherited CRUD operations: one reports a Boolean config state and one applies the
 * config.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.GET;
import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.ChannelTag;

@Path(ChannelTagResource.PATH)
public interface ChannelTagResource extends AbstractCrudResource<ChannelTag, Integer> {

    String PATH = "/admin/rest/channel_tag";

    String CHECK_CONFIG_DIRTY = "/check_config_dirty";
    String APPLY_CONFIG = "/apply_config";

    @GET
    @Path(CHECK_CONFIG_DIRTY)
    Boolean checkConfigChanged();

    /**
     * Mapped to GET although it returns nothing, so a client calls it only for its effect.
     */
    @GET
    @Path(APPLY_CONFIG)
    void applyConfig();
}
