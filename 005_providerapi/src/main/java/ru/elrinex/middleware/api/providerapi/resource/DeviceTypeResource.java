/*
 * Device type endpoints under "/api/provider/device_types": the inherited CRUD by numeric id plus
 * a paged list.
 */
package ru.elrinex.middleware.api.providerapi.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.middleware.api.providerapi.ProviderApiPaths;
import ru.elrinex.middleware.api.providerapi.dto.DeviceTypeDto;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;

@Path(DeviceTypeResource.PATH)
public interface DeviceTypeResource extends AbstractCrudResource<DeviceTypeDto, Integer> {
    
    String PATH = ProviderApiPaths.BASE_PATH + "/device_types";
    
    /**
     * Has no entity-specific filters, only paging, sort, quick search and include. Absent values
     * bind as null or as an empty list.
     */
    @GET
    @Path("/")
    ListResponse<DeviceTypeDto> list(
            @QueryParam(OFFSET_PARAM) Long start,
            @QueryParam(LIMIT_PARAM) Integer limit,
            @QueryParam(SORT_PARAM) List<String> sort,
            @QueryParam(QUICK_SEARCH_PARAM) String quickSearch,
            @QueryParam(INCLUDE_PARAM) List<String> include);
    
}
