/*
 * Provider endpoints under "/api/provider/providers". They offer the inherited CRUD by numeric id,
 * a paged list filterable by enabled, and a parameterless info call.
 */
package ru.elrinex.middleware.api.providerapi.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.middleware.api.providerapi.ProviderApiPaths;
import ru.elrinex.middleware.api.providerapi.dto.InfoDto;
import ru.elrinex.middleware.api.providerapi.dto.ProviderDto;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;

@Path(ProviderResource.PATH)
public interface ProviderResource extends AbstractCrudResource<ProviderDto, Integer> {
    
    public static final String PATH = ProviderApiPaths.BASE_PATH + "/providers";
    /**
     * A literal segment. Because ID_PARAM accepts only digits, "/providers/info" cannot be taken
     * for an id and reaches info instead of get.
     */
    public static final String INFO_PATH = "/info";
    public static final String INFO_PATH_ENDED = INFO_PATH + "/";
    
    /**
     * Pages with start and limit. enabled is null when absent, and sort and include gather
     * repeated parameters.
     */
    @GET
    @Path("/")
    ListResponse<ProviderDto> list(
            @QueryParam(OFFSET_PARAM) Long start, 
            @QueryParam(LIMIT_PARAM) Integer limit, 
            @QueryParam(SORT_PARAM) List<String> sort,
            @QueryParam(ENABLED_PARAM) Boolean enabled,
            @QueryParam(QUICK_SEARCH_PARAM) String quickSearch,
            @QueryParam(INCLUDE_PARAM) List<String> include);
    
    /**
     * Takes no parameters and returns an InfoDto.
     */
    @GET
    @Path(INFO_PATH)
    InfoDto info();

}
