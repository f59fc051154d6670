/*
 * JAX-RS contract for commands under /admin/beta/rest/command. On top of the beta CRUD base it
 * sends command lists to one recipient or to a set of recipients, and offers a paged list and a
 * batch save. The recipient type is a free string path segment shared by both send overloads.
 */
package ru.elrinex.middleware.beta.admin.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.api.admin.dto.CommandRecipientsDto;
import ru.elrinex.middleware.model.command.Command;

@Path(CommandResource.PATH)
public interface CommandResource extends AbstractCrudResource<Command> {

    String COMMAND_PATH_PARAM = "command";
    String PATH = AdminApiPaths.ROOT + "/command";
    String RECIPIENT_TYPE_PARAM = "recipient";
    /**
     * Template /{recipient}; for recipient x a POST goes to /admin/beta/rest/command/x.
     */
    String SEND_TO_ALL = "/{" + RECIPIENT_TYPE_PARAM + "}";
    /**
     * Template /{recipient}/{id}; for recipient x and id 3 the path is
     * /admin/beta/rest/command/x/3.
     */
    String SEND_TO_ONE = "/{" + RECIPIENT_TYPE_PARAM + "}/{" + ID + "}";
    String ACCOUNT_ID_KEY = "accountId";
    String DEVICE_ID_KEY  = "deviceId";

    /**
     * The commands come as the request body, and one boolean answers for the whole send.
     */
    @POST
    @Path(SEND_TO_ONE)
    boolean send(@PathParam(RECIPIENT_TYPE_PARAM) String recipientType, @PathParam(ID) Integer recipientId, List<Command> commands);

    /**
     * Under the JAX-RS matching rule, a POST to /all goes to saveAll because /all has more literal
     * characters than /{recipient}, so "all" never reaches this method as a recipient type.
     */
    @POST
    @Path(SEND_TO_ALL)
    void send(@PathParam(RECIPIENT_TYPE_PARAM) String recipientType, CommandRecipientsDto recipients);

    @GET
    @Path("")
    PagingListResponse<Command> list(@QueryParam(OFFSET_PARAM) Long offset, @QueryParam(LIMIT_PARAM) Integer limit,
                                     @QueryParam(SORT_PARAM) List<String> sort, @QueryParam(FILTER_PARAM) List<String> filter);

    @POST
    @Path(ALL_PATH)
    List<Command> saveAll(List<Command> commands);
}
