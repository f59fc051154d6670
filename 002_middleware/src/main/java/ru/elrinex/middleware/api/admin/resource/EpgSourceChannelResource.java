/*
 * Declares the admin REST contract for EpgSourceChannel records with Integer ids, so all inherited
 * CRUD routes share PATH.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.EpgSourceChannel;

@Path(EpgSourceChannelResource.PATH)
public interface EpgSourceChannelResource extends AbstractCrudResource<EpgSourceChannel, Integer> {
    String PATH = "/admin/rest/epg_source_channel";
}
