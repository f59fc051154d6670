/*
 * Account subscription endpoints under "/api/provider/account_subscriptions". Besides the
 * inherited CRUD by numeric id, they offer a list that pages with start and limit and filters by
 * account id and tarif id.
 */
package ru.elrinex.middleware.api.providerapi.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.middleware.api.providerapi.ProviderApiPaths;
import ru.elrinex.middleware.api.providerapi.dto.AccountSubscriptionDto;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;

@Path(AccountSubscriptionResource.PATH)
public interface AccountSubscriptionResource extends AbstractCrudResource<AccountSubscriptionDto, Integer> {
    
    String PATH = ProviderApiPaths.BASE_PATH + "/account_subscriptions";    
    
    /**
     * Absent filters bind as null. sort and include gather repeated parameters, so
     * "?sort=x&sort=y" gives the list [x, y].
     */
    @GET
    @Path("/")
    ListResponse<AccountSubscriptionDto> list(
            @QueryParam(OFFSET_PARAM) Long start,
            @QueryParam(LIMIT_PARAM) Integer limit,
            @QueryParam(SORT_PARAM) List<String> sort,
            @QueryParam(ACCOUNT_PARAM) Integer account,
            @QueryParam(TARIF_PARAM) Integer tarif,
            @QueryParam(QUICK_SEARCH_PARAM) String quickSearch,
            @QueryParam(INCLUDE_PARAM) List<String> include);
    
}
