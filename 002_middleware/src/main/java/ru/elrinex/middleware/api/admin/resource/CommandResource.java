package ru.elrinex.middleware.api.admin.resource;

import java.util.List;

import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;

import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;
import ru.elrinex.middleware.api.admin.dto.CommandRecipientsDto;
import ru.elrinex.middleware.model.command.Command;

@Path(CommandResource.PATH)
public interface CommandResource extends AbstractCrudResource<Command, Integer> {

    String PATH = "/admin/rest/command";
    String RECIPIENT_TYPE_PARAM = "recipient";
    String SEND_TO_ALL = "/{" + RECIPIENT_TYPE_PARAM + "}";
    String SEND_TO_ONE = "/{" + RECIPIENT_TYPE_PARAM + "}/{" + ID + "}";
    String ACCOUNT_ID_KEY = "accountId";
    String DEVICE_ID_KEY = "deviceId";

    /**
     * The commands go to every device of the recipient: recipientType is accounts, devices,
     * deviceTypes or providers. The commands travel in the body. Returns whether they were sent.
     */
    @POST
    @Path(SEND_TO_ONE)
    boolean send(@PathParam(RECIPIENT_TYPE_PARAM) String recipientType, @PathParam(ID) Integer recipientId,
                 List<Command> commands);

    /**
     * The recipients listed in the body.
     */
    @POST
    @Path(SEND_TO_ALL)
    void send(@PathParam(RECIPIENT_TYPE_PARAM) String recipientType, CommandRecipientsDto recipients);
}
