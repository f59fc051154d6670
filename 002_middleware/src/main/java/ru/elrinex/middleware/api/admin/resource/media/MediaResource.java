/*
 * Declares the admin REST resource for Media entities with Integer keys, inheriting its operations
 * from AbstractCrudResource.
 */
package ru.elrinex.middleware.api.admin.resource.media;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.media.Media;

@Path(MediaResource.PATH)
public interface MediaResource extends AbstractCrudResource<Media, Integer> {
  String PATH = "/admin/rest/media";
}
