package ru.elrinex.middleware.beta.admin.resource.media;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.beta.admin.resource.AbstractCrudResource;
import ru.elrinex.middleware.model.media.MediaServer;

@Path(MediaServerResource.PATH)
public interface MediaServerResource extends AbstractCrudResource<MediaServer> {
  /**
   * Beta root path; the Flussonic, HTTP and multicast resources use the non-beta media_server
   * path.
   */
  String PATH = "/admin/beta/rest/media_server";

  /**
   * The empty sub-path maps list onto the root path itself.
   */
  @GET
  @Path("")
  PagingListResponse<MediaServer> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
                                       @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

  @POST
  @Path("/all")
  List<MediaServer> saveAll(List<MediaServer> items);
}
