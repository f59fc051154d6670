/*
 * JAX-RS interface mapping two GET paths under json/ to calls for user info and server info, each
 * wrapped in TvipApiBasicResponse.
 */
package ru.elrinex.middleware.api.tvipapi.resource;

import javax.ws.rs.GET;
import javax.ws.rs.Path;

import ru.elrinex.middleware.api.tvipapi.response.TvipApiBasicResponse;
import ru.elrinex.middleware.api.tvipapi.result.ServerInfoResult;
import ru.elrinex.middleware.api.tvipapi.result.UserInfoResult;

public interface InfoResource {
    @GET
    @Path("json/user_info.json")
    TvipApiBasicResponse<UserInfoResult> userInfo();

    @GET
    @Path("json/server_info.json")
    TvipApiBasicResponse<ServerInfoResult> serverInfo();
}
