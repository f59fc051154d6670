package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.model.DeviceType;

@Path(DeviceTypeResource.PATH)
public interface DeviceTypeResource extends AbstractCrudResource<DeviceType> {
    String PATH = "/admin/beta/rest/device_type";

    @GET
    @Path("")
    PagingListResponse<DeviceType> list(@QueryParam("offset") Long offset, @QueryParam("limit") Integer limit,
            @QueryParam("sort") List<String> sort, @QueryParam("filter") List<String> filter);

    @POST
    @Path("/all")
    List<DeviceType> saveAll(List<DeviceType> list);
}
