/*
 * Channel endpoints under "/api/provider/channels": the inherited CRUD by numeric id plus a paged
 * list that can be narrowed by tarif, device ids or account ids.
 */
package ru.elrinex.middleware.api.providerapi.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.middleware.api.providerapi.ProviderApiPaths;
import ru.elrinex.middleware.api.providerapi.dto.ChannelDto;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;

@Path(ChannelResource.PATH)
public interface ChannelResource extends AbstractCrudResource<ChannelDto, Integer> {
    
    String PATH = ProviderApiPaths.BASE_PATH + "/channels";
    
    /**
     * tarif binds as a String here, while the subscription lists bind their tarif filter as an
     * Integer. deviceIds and accountIds gather repeated parameters, so
     * "?device_ids=1&device_ids=2" gives [1, 2].
     */
    @GET
    @Path("/")
    ListResponse<ChannelDto> list(
            @QueryParam(OFFSET_PARAM) Long start,
            @QueryParam(LIMIT_PARAM) Integer limit,
            @QueryParam(SORT_PARAM) List<String> sort,
            @QueryParam(QUICK_SEARCH_PARAM) String quickSearch,
            @QueryParam(TARIF_PARAM) String tarif,
            @QueryParam(INCLUDE_PARAM) List<String> include,
            @QueryParam(DEVICE_IDS_PARAM) List<Integer> deviceIds,
            @QueryParam(ACCOUNT_IDS_PARAM) List<Integer> accountIds);
    
}
