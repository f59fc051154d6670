/*
 * Declares the admin REST endpoints under /admin/rest/system for sessions and server details. They
 * restore a session, log in with a LoginRequest, log out, and read server info and version.
 */
package ru.elrinex.middleware.api.admin.resource;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;

import ru.elrinex.middleware.api.admin.type.LoginRequest;
import ru.elrinex.middleware.api.admin.type.LoginResponse;
import ru.elrinex.middleware.api.admin.type.ServerInfoResponse;
import ru.elrinex.middleware.api.admin.type.ServerVersionResponse;

@Path(SystemResource.PATH)
public interface SystemResource {

    String PATH = "/admin/rest/system";
    String RESTORE_SESSION_ACTION = "/auth";
    String LOGIN_ACTION = "/login";
    String LOGOUT_ACTION = "/logout";
    String SERVER_INFO_ACTION = "/server_info";
    String SERVER_VERSION_ACTION = "/server_version";

    /**
     * Takes no request body and answers with the same LoginResponse type as login.
     */
    @GET
    @Path(RESTORE_SESSION_ACTION)
    LoginResponse restoreSession();

    @POST
    @Path(LOGIN_ACTION)
    LoginResponse login(LoginRequest request);

    /**
     * Logout is a plain GET that returns a Boolean rather than a response object.
     */
    @GET
    @Path(LOGOUT_ACTION)
    Boolean logout();

    @GET
    @Path(SERVER_INFO_ACTION)
    ServerInfoResponse serverInfo();

    /**
     * Needs no login.
     */
    @GET
    @Path(SERVER_VERSION_ACTION)
    ServerVersionResponse serverVersion();
}
