/*
 * Declares the admin REST resource for TvProtocol entities with Integer keys, served under PATH
 * and inheriting its operations from AbstractCrudResource.
 */
package ru.elrinex.middleware.api.admin.resource.provisioning;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.provisioning.TvProtocol;

/**
 * The root path is read from the PATH constant, so editing that constant moves this resource's
 * endpoints.
 */
@Path(TvProtocolResource.PATH)
public interface TvProtocolResource extends AbstractCrudResource<TvProtocol, Integer> {
  /**
   * tv_protocol, as /admin/rest/protocol serves ProtocolResource.
   */
  String PATH = "/admin/rest/tv_protocol";
}
