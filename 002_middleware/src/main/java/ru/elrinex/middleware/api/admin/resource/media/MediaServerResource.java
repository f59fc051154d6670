package ru.elrinex.middleware.api.admin.resource.media;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.media.MediaServer;

@Path(MediaServerResource.PATH)
public interface MediaServerResource extends AbstractCrudResource<MediaServer, Integer> {
  /**
   * The Flussonic, HTTP and multicast media server resources use the same path.
   */
  String PATH = "/admin/rest/media_server";
}
