/*
 * Authenticates TVIP API device requests by passing the servlet request to
 * DeviceAuthenticationService in TVIPAPI mode. The returned Authentication is used as is, and any
 * AuthenticationException from the service reaches the caller. WebSocketHandshakeInterceptor also
 * calls it directly during handshakes.
 */
package ru.elrinex.middleware.security.filter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

import ru.elrinex.middleware.services.auth.DeviceAuthenticationService;

public class TvipApiDeviceAuthFilter extends AbstractAuthenticationFilter {
    private static final Logger logger = LogManager.getLogger();

    private final DeviceAuthenticationService deviceAuthenticationService;

    public TvipApiDeviceAuthFilter(DeviceAuthenticationService deviceAuthenticationService) {
        this.deviceAuthenticationService = deviceAuthenticationService;
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request,
                                                HttpServletResponse response) throws AuthenticationException {

        // Only the request reaches the service. The response is ignored, so this filter writes
        // nothing itself.
        return deviceAuthenticationService.getToken(request, DeviceAuthenticationService.Mode.TVIPAPI);
    }
}
