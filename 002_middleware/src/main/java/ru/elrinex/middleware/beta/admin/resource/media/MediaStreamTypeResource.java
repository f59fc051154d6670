package ru.elrinex.middleware.beta.admin.resource.media;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.beta.admin.resource.AbstractCrudResource;
import ru.elrinex.middleware.model.media.MediaStreamType;

@Path(MediaStreamTypeResource.PATH)
public interface MediaStreamTypeResource extends AbstractCrudResource<MediaStreamType> {
  /**
   * list answers on this path; saveAll answers on this path plus /all.
   */
  String PATH = "/admin/beta/rest/media_stream_type";

  /**
   * Boxed offset and limit are null when omitted, so the server must supply defaults.
   */
  @GET
  @Path("")
  PagingListResponse<MediaStreamType> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
                                           @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

  @POST
  @Path("/all")
  List<MediaStreamType> saveAll(List<MediaStreamType> items);
}
