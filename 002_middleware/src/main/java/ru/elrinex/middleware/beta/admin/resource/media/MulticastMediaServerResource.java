/*
 * Declares a REST contract for multicast media servers at the shared media server path. It adds a
 * paged, sorted and filtered list and a bulk save to the inherited CRUD operations.
 */
package ru.elrinex.middleware.beta.admin.resource.media;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.beta.admin.resource.AbstractCrudResource;
import ru.elrinex.middleware.model.media.MulticastMediaServer;

@Path("/admin/rest/media_server")
public interface MulticastMediaServerResource extends AbstractCrudResource<MulticastMediaServer> {
  @GET
  @Path("")
  PagingListResponse<MulticastMediaServer> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
                                                @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

  /**
   * Posts the whole item list in one request and returns a list of the same type.
   */
  @POST
  @Path("/all")
  List<MulticastMediaServer> saveAll(List<MulticastMediaServer> items);
}
