/*
 * JAX-RS contract for config items under /admin/beta/rest/config. It adds to the beta CRUD base a
 * read and save of allowed items as ConfigItemDto, a paged list, and a batch save of ConfigItem
 * entities.
 */
package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.api.admin.dto.ConfigItemDto;
import ru.elrinex.middleware.model.ConfigItem;

@Path(ConfigItemResource.PATH)
public interface ConfigItemResource extends AbstractCrudResource<ConfigItem> {

    String PATH = AdminApiPaths.ROOT + "/config";
    /**
     * GET and POST share this path and differ only by HTTP method.
     */
    String ALL_ALLOWED = "/all_allowed";

    @GET
    @Path(ALL_ALLOWED)
    List<ConfigItemDto> getAllowed();

    @POST
    @Path(ALL_ALLOWED)
    List<ConfigItemDto> saveAllowed(List<ConfigItemDto> list);

    @GET
    @Path("")
    PagingListResponse<ConfigItem> list(@QueryParam(OFFSET_PARAM) Long offset, @QueryParam(LIMIT_PARAM) Integer limit,
                                        @QueryParam(SORT_PARAM) List<String> sort, @QueryParam(FILTER_PARAM) List<String> filter);

    /**
     * Takes and returns ConfigItem entities, unlike saveAllowed, which works on ConfigItemDto.
     */
    @POST
    @Path(ALL_PATH)
    List<ConfigItem> saveAll(List<ConfigItem> configItems);
}
