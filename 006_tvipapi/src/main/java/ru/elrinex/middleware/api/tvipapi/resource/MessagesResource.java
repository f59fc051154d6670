/*
 * JAX-RS interface on the single path json/messages.json, where GET reads messages and POST
 * submits a message list.
 */
package ru.elrinex.middleware.api.tvipapi.resource;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;

import ru.elrinex.middleware.api.tvipapi.dto.input.IncomingMessageListDto;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiBasicResponse;
import ru.elrinex.middleware.api.tvipapi.result.GetMessagesResult;
import ru.elrinex.middleware.api.tvipapi.result.PostMessagesResult;

public interface MessagesResource {

    @GET
    @Path("json/messages.json")
    TvipApiBasicResponse<GetMessagesResult> getMessages();

    /**
     * The unannotated parameter is the request entity; both methods share one path and differ only
     * in HTTP method.
     */
    @POST
    @Path("json/messages.json")
    TvipApiBasicResponse<PostMessagesResult> postMessages(IncomingMessageListDto messages);
}
