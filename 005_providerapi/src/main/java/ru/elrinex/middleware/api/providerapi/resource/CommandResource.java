/*
 * Command endpoints under "/api/provider/commands". They offer the inherited CRUD by numeric id, a
 * paged list that can filter by device id, and a POST that sends a batch of commands to a named
 * recipient type. The recipient type comes from the path, while the optional broadcast flag comes
 * from the query string.
 */
package ru.elrinex.middleware.api.providerapi.resource;

import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.QueryParam;

import ru.elrinex.middleware.api.providerapi.ProviderApiPaths;
import ru.elrinex.middleware.api.providerapi.dto.CommandDto;
import ru.elrinex.middleware.api.providerapi.dto.CommandListDto;
import ru.elrinex.middleware.api.providerapi.response.ListResponse;

@Path(CommandResource.PATH)
public interface CommandResource extends AbstractCrudResource<CommandDto, Integer> {
    
    String PATH = ProviderApiPaths.BASE_PATH + "/commands";
    
    String RECIPIENT_TYPE_PARAM = "recipient";
    String BROADCAST_PARAM = "broadcast";

    /**
     * Expands to "send/{recipient:\\w+}". "/commands/send/device" binds recipientName "device",
     * while a segment containing "-" does not match, because \w covers only letters, digits and
     * underscore.
     */
    String SEND_COMMAND_PATH = "send/{"+RECIPIENT_TYPE_PARAM+":\\w+}";
    
    @GET
    @Path("/")
    ListResponse<CommandDto> list(
            @QueryParam(OFFSET_PARAM) Long start,
            @QueryParam(LIMIT_PARAM) Integer limit,
            @QueryParam(SORT_PARAM) List<String> sort,
            @QueryParam(DEVICE_PARAM) Integer device,
            @QueryParam(QUICK_SEARCH_PARAM) String quickSearch,
            @QueryParam(INCLUDE_PARAM) List<String> include);
    
    /**
     * Takes a CommandListDto body and reports the result as a Boolean. broadcast is null when the
     * query parameter is absent.
     */
    @POST
    @Path(SEND_COMMAND_PATH)
    Boolean sendCommands(
            @PathParam(RECIPIENT_TYPE_PARAM) String recipientName, 
            @QueryParam(BROADCAST_PARAM) Boolean broadcast,
            CommandListDto commandListDto);
}
