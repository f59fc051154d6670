package ru.elrinex.middleware.beta.admin.resource.media;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.beta.admin.resource.AbstractCrudResource;
import ru.elrinex.middleware.model.media.Media;

@Path(MediaResource.PATH)
public interface MediaResource extends AbstractCrudResource<Media> {
  String PATH = "/admin/beta/rest/media";

  /**
   * Omitted sort or filter give an empty list; omitted offset or limit give null.
   */
  @GET
  @Path("")
  PagingListResponse<Media> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
                                 @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

  /**
   * Every item goes in one request body, and the saved list comes back.
   */
  @POST
  @Path("/all")
  List<Media> saveAll(List<Media> items);
}
