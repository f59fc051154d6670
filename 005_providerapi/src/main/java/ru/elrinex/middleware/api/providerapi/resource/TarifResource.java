/*
 * Tarif endpoints under "/api/provider/tarifs": the inherited CRUD by numeric id plus a paged list
 * that can be filtered by tarif tag, provider, channel or enabled.
 */
package ru.elrinex.middleware.api.providerapi.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.middleware.api.providerapi.ProviderApiPaths;
import ru.elrinex.middleware.api.providerapi.dto.TarifDto;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;

@Path(TarifResource.PATH)
public interface TarifResource extends AbstractCrudResource<TarifDto, Integer> {
    
    String PATH = ProviderApiPaths.BASE_PATH + "/tarifs";
    
    /**
     * Each filter is optional and binds as null when absent. Supplying several filters narrows one
     * query, for example "?provider=3&enabled=true". sort and include gather repeated parameters
     * into lists.
     */
    @GET
    @Path("/")
    ListResponse<TarifDto> list(
            @QueryParam(OFFSET_PARAM) Long start,
            @QueryParam(LIMIT_PARAM) Integer limit,
            @QueryParam(SORT_PARAM) List<String> sort,
            @QueryParam(TARIF_TAG_PARAM) Integer tarifTag,
            @QueryParam(PROVIDER_PARAM) Integer provider,
            @QueryParam(CHANNEL_PARAM) Integer channel,
            @QueryParam(ENABLED_PARAM) Boolean enabled,
            @QueryParam(QUICK_SEARCH_PARAM) String quickSearch,
            @QueryParam(INCLUDE_PARAM) List<String> include);
    
}
