/*
 * Authenticates calls from CAS key servers to the DRM API in two checks. The service first finds
 * the calling server from the request. The signature it then computes for the request path with
 * that server must equal the X-Signature header. Either failure throws BadCredentialsException,
 * which the base filter turns into 401; success yields a CasServerAuthenticationToken.
 */
package ru.elrinex.middleware.security.filter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;

import ru.elrinex.middleware.model.CasServer;
import ru.elrinex.middleware.security.token.CasServerAuthenticationToken;
import ru.elrinex.middleware.services.cas.CasManagementService;

/**
 * Authenticates a CAS key server: the enabled server named by X-Source must sign the request path
 * with its key in X-Signature, as the middleware signs its calls to the server.
 */
public class DrmApiAuthFilter extends AbstractAuthenticationFilter {

    private final CasManagementService casManagementService;

    public DrmApiAuthFilter(CasManagementService casManagementService) {
        this.casManagementService = casManagementService;
    }

    @Override
    public Authentication attemptAuthentication(HttpServletRequest request,
                                                HttpServletResponse response) throws AuthenticationException {
        CasServer casServer = casManagementService.findCasServerForAuthorization(request);
        if (casServer == null) {
            throw new BadCredentialsException("Unknown CAS server");
        }
        // The signed path leaves out the context path and, as getRequestURI does, the query
        // string: context /mw and URI /mw/drm/keys?x=1 give /drm/keys.
        String pathInfo = request.getRequestURI().substring(request.getContextPath().length());
        // A request without the header yields null, which equals never matches.
        if (!casManagementService.getSignature(pathInfo, casServer).equals(request.getHeader(CasManagementService.X_SIGNATURE_HEADER_NAME))) {
            throw new BadCredentialsException("Wrong signature of " + casServer);
        }
        return new CasServerAuthenticationToken(casServer);
    }
}
