/*
 * REST contract under /admin/beta/rest/system: a GET at /auth and a POST at /login both return
 * LoginResponse, a GET at /logout returns Boolean, and two further GETs return server info and
 * server version responses.
 */
package ru.elrinex.middleware.beta.admin.resource;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;

import ru.elrinex.middleware.api.admin.type.LoginRequest;
import ru.elrinex.middleware.api.admin.type.LoginResponse;
import ru.elrinex.middleware.api.admin.type.ServerInfoResponse;
import ru.elrinex.middleware.api.admin.type.ServerVersionResponse;

@Path(SystemResource.PATH)
public interface SystemResource {
    String PATH = "/admin/beta/rest/system";
    String RESTORE_SESSION_ACTION = "/auth";

    @GET
    @Path(RESTORE_SESSION_ACTION)
    LoginResponse restoreSession();

    String LOGIN_ACTION = "/login";

    /**
     * The LoginRequest travels as the POST body to /admin/beta/rest/system/login.
     */
    @POST
    @Path(LOGIN_ACTION)
    LoginResponse login(LoginRequest request);

    String LOGOUT_ACTION = "/logout";

    @GET
    @Path(LOGOUT_ACTION)
    Boolean logout();

    String SERVER_INFO_ACTION = "/server_info";

    @GET
    @Path(SERVER_INFO_ACTION)
    ServerInfoResponse serverInfo();

    String SERVER_VERSION_ACTION = "/server_version";

    @GET
    @Path(SERVER_VERSION_ACTION)
    ServerVersionResponse serverVersion();


}
