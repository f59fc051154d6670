package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.DeviceSubscription;

@Path(DeviceSubscriptionResource.PATH)
public interface DeviceSubscriptionResource extends AbstractCrudResource<DeviceSubscription> {
    String PATH = "/admin/beta/rest/device_subscription";

    @GET
    @Path("")
    PagingListResponse<DeviceSubscription> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    /**
     * Takes the entities as one list in the request body under PATH + "/all" and answers with a
     * list of the same type.
     */
    @POST
    @Path("/all")
    List<DeviceSubscription> saveAll(List<DeviceSubscription> list);
}
