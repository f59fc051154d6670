/*
 * Declares the REST contract for remote screen session history records. It adds a paged listing, a
 * bulk save, a query for active ports and a request that closes sessions by port to the inherited
 * CRUD operations.
 */
package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.VncSessionHistory;

@Path(VncSessionHistoryResource.PATH)
public interface VncSessionHistoryResource extends AbstractCrudResource<VncSessionHistory> {
  String PATH = "/admin/beta/rest/remote_screen_session_history";
  String CLOSE_SESSION_PATH = "/close_session";
  String ACTIVE_PORTS_PATH = "/active_ports";

  /**
   * Takes the port numbers in the request body and answers with a single boolean for the whole
   * request.
   */
  @POST
  @Path(CLOSE_SESSION_PATH)
  boolean closeSession(List<Integer> ports);


  @GET
  @Path(ACTIVE_PORTS_PATH)
  List<Integer> activePorts();

  /**
   * The empty sub-path binds the listing to the resource root. Offset and limit page the results,
   * while sort and filter can repeat as query parameters.
   */
  @GET
  @Path("")
  PagingListResponse<VncSessionHistory> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
                                             @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

  @POST
  @Path("/all")
  List<VncSessionHistory> saveAll(List<VncSessionHistory> items);
}
