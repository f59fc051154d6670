/*
 * JAX-RS interface for the auth endpoints under the root path: auth, register, activate and
 * unregister. Each endpoint wraps its result in TvipApiBasicResponse. Register is reachable by GET
 * with no body or by POST with credentials. The constants hold the path strings and the register
 * and session type values used by implementations.
 */
package ru.elrinex.middleware.api.tvipapi.resource;

import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;

import ru.elrinex.middleware.api.tvipapi.dto.input.IncomingActivationDto;
import ru.elrinex.middleware.api.tvipapi.dto.input.IncomingCredentialsDto;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiBasicResponse;
import ru.elrinex.middleware.api.tvipapi.result.AuthResult;
import ru.elrinex.middleware.api.tvipapi.result.RegisterResult;
import ru.elrinex.middleware.api.tvipapi.result.UnregisterResult;

@Path("")
public interface AuthResource {

    /**
     * Possible values for AuthResult.register_type and AuthResult.session_type.
     */
    public static final String REGISTER_TYPE_MAC = "mac";
    public static final String REGISTER_TYPE_LOGIN = "login";
    public static final String SESSION_TYPE = "token";

    public static final String AUTH_KEY_PATH = "/json/auth.json";
    public static final String REGISTER_KEY_PATH = "/json/register.json";
    public static final String UNREGISTER_KEY_PATH = "/json/unregister.json";
    public static final String ACTIVATE_KEY_PATH = "/json/activate.json";
    /**
     * Not mapped to any method here; it ends with an open token query key, so a token value is
     * appended directly after it.
     */
    public static final String ACTIVATE_PATH_INFO = "/activate/?token=";

    @GET
    @Path(AUTH_KEY_PATH)
    TvipApiBasicResponse<AuthResult> auth();

    /**
     * GET and POST share REGISTER_KEY_PATH; JAX-RS dispatches on the HTTP verb, so changing this
     * path moves both register variants.
     */
    @GET
    @Path(REGISTER_KEY_PATH)
    TvipApiBasicResponse<RegisterResult> registerWithoutCredentials();

    @POST
    @Path(REGISTER_KEY_PATH)
    TvipApiBasicResponse<RegisterResult> registerWithCredentials(IncomingCredentialsDto incomingCredentialsDto);

    @POST
    @Path(ACTIVATE_KEY_PATH)
    TvipApiBasicResponse<String> activateWithCredentials(IncomingActivationDto incomingActivationDto);

    @GET
    @Path(UNREGISTER_KEY_PATH)
    TvipApiBasicResponse<UnregisterResult> unRegister();

}
