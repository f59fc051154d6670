package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.DeviceStatChannel;

@Path(DeviceStatChannelResource.PATH)
public interface DeviceStatChannelResource extends AbstractCrudResource<DeviceStatChannel> {
    String PATH = "/admin/beta/rest/device_stat_channel";

    /**
     * An omitted offset or limit arrives as null. Repeated sort and filter parameters collect into
     * lists, which are empty when none are sent.
     */
    @GET
    @Path("")
    PagingListResponse<DeviceStatChannel> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    @POST
    @Path("/all")
    List<DeviceStatChannel> saveAll(List<DeviceStatChannel> list);
}
