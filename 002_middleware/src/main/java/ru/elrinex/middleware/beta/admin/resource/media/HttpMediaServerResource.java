/*
 * Declares a REST contract for HTTP media servers at the shared media server path. It adds a paged
 * list and a bulk save to the inherited CRUD operations.
 */
package ru.elrinex.middleware.beta.admin.resource.media;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.beta.admin.resource.AbstractCrudResource;
import ru.elrinex.middleware.model.media.HttpMediaServer;

@Path("/admin/rest/media_server")
public interface HttpMediaServerResource extends AbstractCrudResource<HttpMediaServer> {
  /**
   * Offset and limit page the result, and sort and filter can repeat in the query string.
   */
  @GET
  @Path("")
  PagingListResponse<HttpMediaServer> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
                                           @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

  @POST
  @Path("/all")
  List<HttpMediaServer> saveAll(List<HttpMediaServer> items);
}
