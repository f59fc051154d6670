/*
 * Device endpoints under "/api/provider/devices": the inherited CRUD by numeric id plus a paged
 * list filtered by account, device type, unique id, remote custom field or provider.
 */
package ru.elrinex.middleware.api.providerapi.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.middleware.api.providerapi.ProviderApiPaths;
import ru.elrinex.middleware.api.providerapi.dto.DeviceDto;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;

@Path(DeviceResource.PATH)
public interface DeviceResource extends AbstractCrudResource<DeviceDto, Integer> {
    
    String PATH = ProviderApiPaths.BASE_PATH + "/devices";
    
    /**
     * The filter names come from AbstractCrudResource and AccountResource constants, so a device
     * lookup uses "?unique_id=...". Parameters bind by name, so putting quickSearch last has no
     * effect on the query string. Absent filters bind as null.
     */
    @GET
    @Path("/")
    ListResponse<DeviceDto> list(
            @QueryParam(OFFSET_PARAM) Long start,
            @QueryParam(LIMIT_PARAM) Integer limit,
            @QueryParam(SORT_PARAM) List<String> sort,
            @QueryParam(ACCOUNT_PARAM) Integer account,
            @QueryParam(DEVICE_TYPE_PARAM) Integer deviceType,
            @QueryParam(DEVICE_UNIQUE_ID_PARAM) String uniqueId,
            @QueryParam(AccountResource.REMOTE_CUSTOM_FIELD_PARAM) String remoteCustomField,
            @QueryParam(PROVIDER_PARAM) Integer provider,
            @QueryParam(INCLUDE_PARAM) List<String> include,
            @QueryParam(QUICK_SEARCH_PARAM) String quickSearch
    );
    
}
