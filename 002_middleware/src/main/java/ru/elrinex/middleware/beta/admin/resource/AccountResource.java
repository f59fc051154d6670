package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.api.admin.dto.AccountDto;
import ru.elrinex.middleware.model.Account;

@Path(AccountResource.PATH)
public interface AccountResource extends AbstractCrudResource<Account> {

    String PATH = AdminApiPaths.ROOT + "/account";
    /**
     * The PIN save posts to /password, the same sub-path AdminResource uses for its password save.
     */
    String SAVE_PIN = "/password";
    /**
     * Because it is built on ID_PATH_PARAM, this resolves to /{id}/defaultDeviceAccountLimit under
     * PATH.
     */
    String GET_DEFAULT_DEVICE_ACCOUNT_LIMIT = ID_PATH_PARAM + "/defaultDeviceAccountLimit";

    @GET
    @Path(GET_DEFAULT_DEVICE_ACCOUNT_LIMIT)
    String getDefaultDeviceCountPerAccountLimit(@PathParam(ID) Integer id);

    @POST
    @Path(SAVE_PIN)
    Account saveWithPin(AccountDto dto);

    /**
     * offset and limit page the result, and sort and filter may each repeat as query parameters.
     */
    @GET
    @Path("")
    PagingListResponse<Account> list(@QueryParam(OFFSET_PARAM) Long offset, @QueryParam(LIMIT_PARAM) Integer limit,
                                     @QueryParam(SORT_PARAM) List<String> sort, @QueryParam(FILTER_PARAM) List<String> filter);

    @POST
    @Path(ALL_PATH)
    List<Account> saveAll(List<Account> accounts);
}
