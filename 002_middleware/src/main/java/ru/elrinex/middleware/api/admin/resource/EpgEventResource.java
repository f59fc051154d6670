package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.EpgEvent;

/**
 * Unlike the sibling resources, EPG events have Long ids.
 */
@Path(EpgEventResource.PATH)
public interface EpgEventResource extends AbstractCrudResource<EpgEvent, Long> {
    String PATH = "/admin/rest/epg";
}
