/*
 * Authenticates legacy XML-RPC device requests by sending the servlet request to
 * DeviceAuthenticationService in LEGACY_DEVICE_XMLRPC mode and returning the resulting token.
 */
package ru.elrinex.middleware.security.filter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

import ru.elrinex.middleware.services.auth.DeviceAuthenticationService;

public class XmlRpcDeviceApiAuthFilter extends AbstractAuthenticationFilter{
    private final DeviceAuthenticationService deviceAuthenticationService;

    public XmlRpcDeviceApiAuthFilter(DeviceAuthenticationService deviceAuthenticationService) {
        this.deviceAuthenticationService = deviceAuthenticationService;
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request,
                                                HttpServletResponse response) throws AuthenticationException {

        // The mode passed is the only difference from TvipApiDeviceAuthFilter, and the response is
        // not used.
        return deviceAuthenticationService.getToken(request, DeviceAuthenticationService.Mode.LEGACY_DEVICE_XMLRPC);
    }
}
