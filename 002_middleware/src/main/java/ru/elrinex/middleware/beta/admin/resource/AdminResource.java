package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.api.admin.dto.AdminDto;
import ru.elrinex.middleware.model.Admin;

@Path(AdminResource.PATH)
public interface AdminResource extends AbstractCrudResource<Admin> {

    String PATH = AdminApiPaths.ROOT + "/admin";
    String SAVE_PASSWORD = "/password";

    /**
     * This saves through AdminDto at /password, separately from the inherited save of Admin on the
     * root.
     */
    @POST
    @Path(SAVE_PASSWORD)
    Admin saveWithPassword(AdminDto dto);

    @GET
    @Path("")
    PagingListResponse<Admin> list(@QueryParam(OFFSET_PARAM) Long offset, @QueryParam(LIMIT_PARAM) Integer limit,
                                     @QueryParam(SORT_PARAM) List<String> sort, @QueryParam(FILTER_PARAM) List<String> filter);

    /**
     * /all takes and returns a list, which sets it apart from the single save on the root.
     */
    @POST
    @Path(ALL_PATH)
    List<Admin> saveAll(List<Admin> admins);
}
