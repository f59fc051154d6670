/*
 * JAX-RS contract for devices under /admin/rest/device. It adds to the inherited CRUD operations a
 * GET listing unique-id strings and a POST that updates state for a batch of devices.
 */
package ru.elrinex.middleware.api.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.model.Device;

@Path(DeviceResource.PATH)
public interface DeviceResource extends AbstractCrudResource<Device, Integer> {

    String PATH = "/admin/rest/device";
    String UNIQUE_IDS = "/unique_id/list";
    String UPDATE_STATE =  "/state";

    @GET
    @Path(UNIQUE_IDS)
    List<String> getUnattachedUniqueIds();

    /**
     * The device ids travel as a list in the request body, and one boolean answers for the whole
     * batch.
     */
    @POST
    @Path(UPDATE_STATE)
    boolean updateState(List<Integer> deviceIds);
}
