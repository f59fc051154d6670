/*
 * JAX-RS contract for account administration under /admin/rest/account. It inherits the
 * Integer-keyed CRUD operations and adds a read of a per-account default device limit and a POST
 * that saves from an AccountDto.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.api.admin.dto.AccountDto;
import ru.elrinex.middleware.model.Account;

@Path(AccountResource.PATH)
public interface AccountResource extends AbstractCrudResource<Account, Integer> {

    String PATH = "/admin/rest/account";
    String SAVE_PIN = "/password";
    /**
     * Prefixed with the inherited ID_PATH_PARAM, so the account id segment comes before
     * /defaultDeviceAccountLimit.
     */
    String GET_DEFAULT_DEVICE_ACCOUNT_LIMIT = ID_PATH_PARAM + "/defaultDeviceAccountLimit";

    @GET
    @Path(GET_DEFAULT_DEVICE_ACCOUNT_LIMIT)
    String getDefaultDeviceCountPerAccountLimit(@PathParam(ID) Integer id);

    @POST
    @Path(SAVE_PIN)
    Account saveWithPin(AccountDto dto);
}
