/*
 * Device REST contract at /admin/beta/rest/device: a list of unique id strings, a state update
 * taking ids, a paged listing and a bulk save, alongside AbstractCrudResource.
 */
package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.Device;

@Path(DeviceResource.PATH)
public interface DeviceResource extends AbstractCrudResource<Device> {
    String PATH = "/admin/beta/rest/device";
    String UNIQUE_IDS = "/unique_id/list";

    @GET
    @Path(UNIQUE_IDS)
    List<String> getUnattachedUniqueIds();

    String UPDATE_STATE = "/state";

    @POST
    @Path(UPDATE_STATE)
    boolean updateState(List<Integer> ids);

    /**
     * With an empty method path this GET answers at the base path itself; an omitted offset or
     * limit arrives as null.
     */
    @GET
    @Path("")
    PagingListResponse<Device> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    @POST
    @Path("/all")
    List<Device> saveAll(List<Device> list);

}
