/*
 * Device subscription endpoints under "/api/provider/device_subscriptions". Besides the inherited
 * CRUD by numeric id, they offer a list that pages with start and limit and filters by device id
 * and tarif id.
 */
package ru.elrinex.middleware.api.providerapi.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.middleware.api.providerapi.ProviderApiPaths;
import ru.elrinex.middleware.api.providerapi.dto.DeviceSubscriptionDto;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;

@Path(DeviceSubscriptionResource.PATH)
public interface DeviceSubscriptionResource extends AbstractCrudResource<DeviceSubscriptionDto, Integer> {
    
    String PATH = ProviderApiPaths.BASE_PATH + "/device_subscriptions";
   
    /**
     * Absent filters bind as null. sort and include gather repeated parameters, so
     * "?sort=x&sort=y" gives the list [x, y].
     */
    @GET
    @Path("/")
    ListResponse<DeviceSubscriptionDto> list(
            @QueryParam(OFFSET_PARAM) Long start,
            @QueryParam(LIMIT_PARAM) Integer limit,
            @QueryParam(SORT_PARAM) List<String> sort,
            @QueryParam(DEVICE_PARAM) Integer device,
            @QueryParam(TARIF_PARAM) Integer tarif,
            @QueryParam(QUICK_SEARCH_PARAM) String quickSearch,
            @QueryParam(INCLUDE_PARAM) List<String> include);
    
}
