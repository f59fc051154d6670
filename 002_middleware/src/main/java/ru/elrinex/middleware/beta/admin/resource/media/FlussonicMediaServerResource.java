/*
 * Declares a REST contract for Flussonic media servers at the same root path as the HTTP and
 * multicast server resources. It adds a paged, sorted and filtered list and a bulk save to the
 * inherited CRUD operations.
 */
package ru.elrinex.middleware.beta.admin.resource.media;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.beta.admin.resource.AbstractCrudResource;
import ru.elrinex.middleware.model.media.FlussonicMediaServer;

@Path("/admin/rest/media_server")
public interface FlussonicMediaServerResource extends AbstractCrudResource<FlussonicMediaServer> {
  @GET
  @Path("")
  PagingListResponse<FlussonicMediaServer> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
                                                @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

  /**
   * Sends every item in one request body and gets a list back.
   */
  @POST
  @Path("/all")
  List<FlussonicMediaServer> saveAll(List<FlussonicMediaServer> items);
}
