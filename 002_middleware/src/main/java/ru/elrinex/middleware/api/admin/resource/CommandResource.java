package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.api.admin.dto.SubscribersForCommandDto;
import ru.elrinex.middleware.model.command.Command;

@Path(CommandResource.PATH)
public interface CommandResource extends AbstractCrudResource<Command, Integer> {

    String PATH = "/admin/rest/command";
    String ACCOUNT = "/account/{id}";
    String DEVICE = "/device/{id}";
    String DEVICES = "/devices";
    String ACCOUNTS = "/accounts";
    String ACCOUNT_ID_KEY = "accountId";
    String DEVICE_ID_KEY = "deviceId";
    String COMMAND = "command";

    @POST
    @Path(ACCOUNT)
    boolean sendToAccount(
            @PathParam("id") Integer accountId,
            Command command
    );

    @POST
    @Path(DEVICE)
    boolean sendToDevice(
            @PathParam("id") Integer deviceId,
            Command command
    );

    /**
     * The bulk variants take their targets in the request body and return nothing, unlike the
     * single-target calls that return boolean.
     */
    @POST
    @Path(DEVICES)
    void sendToDevices(SubscribersForCommandDto subscribers);

    @POST
    @Path(ACCOUNTS)
    void sendToAccounts(SubscribersForCommandDto subscribers);
}
