/*
 * JAX-RS contract for remote screen session history under
 * /admin/rest/remote_screen_session_history. It adds to the inherited CRUD operations a batch POST
 * that closes sessions and a GET returning port numbers.
 */
package ru.elrinex.middleware.api.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.VncSessionHistory;

@Path(VncSessionHistoryResource.PATH)
public interface VncSessionHistoryResource extends AbstractCrudResource<VncSessionHistory, Integer> {

    String PATH = "/admin/rest/remote_screen_session_history";
    String CLOSE_SESSION_PATH = "/close_session";
    String ACTIVE_PORTS_PATH = "/active_ports";


    /**
     * Session ids come as a list in the request body, and the call answers with a single boolean
     * for all of them.
     */
    @POST
    @Path(CLOSE_SESSION_PATH)
    boolean closeSession(List<Integer> ids);

    @GET
    @Path(ACTIVE_PORTS_PATH)
    List<Integer> activePorts();

}
