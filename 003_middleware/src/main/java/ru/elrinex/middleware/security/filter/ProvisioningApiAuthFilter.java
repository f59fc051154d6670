/*
 * Authenticates provisioning API requests by passing the servlet request to
 * DeviceAuthenticationService in TVIPAPI mode and returning the token it produces.
 */
package ru.elrinex.middleware.security.filter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

import ru.elrinex.middleware.services.auth.DeviceAuthenticationService;

public class ProvisioningApiAuthFilter extends AbstractAuthenticationFilter {
    private static final Logger logger = LogManager.getLogger();

    private final DeviceAuthenticationService deviceAuthenticationService;

    public ProvisioningApiAuthFilter(DeviceAuthenticationService deviceAuthenticationService) {
        this.deviceAuthenticationService = deviceAuthenticationService;
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request,
                                                HttpServletResponse response) throws AuthenticationException {

        // TvipApiDeviceAuthFilter uses the same mode but calls the two-argument getToken. Passing
        // false as the third argument is the only difference between the two filters. The response
        // is not used.
        return deviceAuthenticationService.getToken(request, DeviceAuthenticationService.Mode.TVIPAPI, false);
    }
}
