/*
 * Account endpoints under "/api/provider/accounts": the inherited get, save and delete by numeric
 * id, plus a paged, filtered list. Every list filter is optional. An absent scalar parameter binds
 * as null, and an absent sort or include binds as an empty list.
 */
package ru.elrinex.middleware.api.providerapi.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.QueryParam;

import ru.elrinex.middleware.api.providerapi.ProviderApiPaths;
import ru.elrinex.middleware.api.providerapi.dto.AccountDto;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;

@Path(AccountResource.PATH)
public interface AccountResource extends AbstractCrudResource<AccountDto, Integer> {
    
    String PATH = ProviderApiPaths.BASE_PATH + "/accounts";
    
    /**
     * DeviceResource reuses this name, so both lists filter with the same "remote_custom_field"
     * parameter.
     */
    String REMOTE_CUSTOM_FIELD_PARAM = "remote_custom_field";
    
    /**
     * Pages with start and limit, and filters by provider, enabled, remote custom field and quick
     * search. Repeating a parameter, as in "?include=a&include=b", yields a two-element list.
     */
    @GET
    @Path("/")
    ListResponse<AccountDto> list(
            @QueryParam(OFFSET_PARAM) Long start,
            @QueryParam(LIMIT_PARAM) Integer limit,
            @QueryParam(SORT_PARAM) List<String> sort,
            @QueryParam(PROVIDER_PARAM) Integer provider,
            @QueryParam(ENABLED_PARAM) Boolean enabled,
            @QueryParam(REMOTE_CUSTOM_FIELD_PARAM) String remoteCustomField,
            @QueryParam(QUICK_SEARCH_PARAM) String quickSearch,
            @QueryParam(INCLUDE_PARAM) List<String> include);
    
}
