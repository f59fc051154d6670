/*
 * Tarif tag endpoints under "/api/provider/tarif_tags": the inherited CRUD by numeric id plus a
 * paged list filterable by provider and enabled.
 */
package ru.elrinex.middleware.api.providerapi.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.middleware.api.providerapi.ProviderApiPaths;
import ru.elrinex.middleware.api.providerapi.dto.TarifTagDto;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;

@Path(TarifTagResource.PATH)
public interface TarifTagResource extends AbstractCrudResource<TarifTagDto, Integer> {
    
    String PATH = ProviderApiPaths.BASE_PATH + "/tarif_tags";

    /**
     * Absent filters bind as null. sort and include gather repeated query parameters, for example
     * "?include=a&include=b" gives [a, b].
     */
    @GET
    @Path("/")
    ListResponse<TarifTagDto> list(
            @QueryParam(OFFSET_PARAM) Long start,
            @QueryParam(LIMIT_PARAM) Integer limit,
            @QueryParam(SORT_PARAM) List<String> sort,
            @QueryParam(PROVIDER_PARAM) Integer provider,
            @QueryParam(ENABLED_PARAM) Boolean enabled,
            @QueryParam(QUICK_SEARCH_PARAM) String quickSearch,
            @QueryParam(INCLUDE_PARAM) List<String> include);
    
}
