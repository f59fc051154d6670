/*
 * Exposes the shared CRUD REST operations for media stream types, keyed by Integer id, under one
 * fixed admin path.
 */
package ru.elrinex.middleware.api.admin.resource.media;

import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.media.MediaStreamType;

@Path(MediaStreamTypeResource.PATH)
public interface MediaStreamTypeResource extends AbstractCrudResource<MediaStreamType, Integer> {
  String PATH = "/admin/rest/media_stream_type";
}
