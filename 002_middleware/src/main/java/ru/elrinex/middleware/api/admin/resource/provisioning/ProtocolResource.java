/*
 * Declares a JAX-RS resource interface whose operations all come from AbstractCrudResource, typed
 * to Protocol with Integer keys.
 */
package ru.elrinex.middleware.api.admin.resource.provisioning;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.provisioning.Protocol;

/**
 * Resource for handling {@link Protocol}s.
 *
 */
@Path(ProtocolResource.PATH)
public interface ProtocolResource extends AbstractCrudResource<Protocol, Integer>
{
    public static final String PATH = "/admin/rest/protocol";
}
