/*
 * Handles admin sign-in and server information under /admin/rest/system. Login, session restore
 * and logout all work on the security context stored in the HTTP session. getRealSecurityContext
 * fetches that context, creates it when absent and stores it back each time, and getHttpSession
 * creates the session if needed. A successful clear-text login puts an AdminAuthenticationToken
 * from the authentication service into that context, and later calls read its Admin principal.
 * serverInfo instead reads the thread's SecurityContextHolder, and serverVersion reports the
 * configured version with no check of its own.
 */
package ru.elrinex.middleware.api.admin.controller;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import ru.elrinex.middleware.api.admin.resource.SystemResource;
import ru.elrinex.middleware.api.admin.type.LoginRequest;
import ru.elrinex.middleware.api.admin.type.LoginResponse;
import ru.elrinex.middleware.api.admin.type.ServerInfoResponse;
import ru.elrinex.middleware.api.admin.type.ServerVersionResponse;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Admin;
import ru.elrinex.middleware.repository.AdminRepository;
import ru.elrinex.middleware.security.AdminApiAuthenticationService;
import ru.elrinex.middleware.security.token.AdminAuthenticationToken;

@RestController
@RequestMapping("/admin/rest/system")
public class SystemController implements SystemResource {

    private static final Logger logger = LogManager.getLogger();

    AdminRepository adminRepository;
    AdminApiAuthenticationService adminApiAuthenticationService;
    ConfigurationService configurationService;

    @Autowired
    public SystemController(AdminRepository adminRepository,
                            AdminApiAuthenticationService adminApiAuthenticationService,
                            ConfigurationService configurationService) {
        this.adminRepository = adminRepository;
        this.adminApiAuthenticationService = adminApiAuthenticationService;
        this.configurationService = configurationService;
    }

    private SecurityContext getRealSecurityContext() {
        HttpSession session = getHttpSession();
        // The context lives under the session attribute SPRING_SECURITY_CONTEXT. A session without
        // one gets a fresh empty context, so callers never receive null.
        SecurityContext securityContext = (SecurityContext)session.getAttribute("SPRING_SECURITY_CONTEXT");
        if (securityContext == null) {
            securityContext = SecurityContextHolder.createEmptyContext();
        }
        // Каждый раз пересохраняем полученный context в сессии
        session.setAttribute("SPRING_SECURITY_CONTEXT", securityContext);
        return securityContext;
    }

    private HttpSession getHttpSession() {
        // Works only while a servlet request is being handled on this thread, because it takes the
        // request from RequestContextHolder. getSession(true) makes a new session when none
        // exists.
        HttpServletRequest request = ((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest();
        return request.getSession(true);
    }

    @RequestMapping(value = "/auth", method = RequestMethod.GET)
    public LoginResponse restoreSession () {
        LoginResponse response = new LoginResponse();
        response.setSessionId(getHttpSession().getId());
        SecurityContext securityContext = getRealSecurityContext();

        Authentication authentication = securityContext.getAuthentication();
        // There are three outcomes. No authentication gives an unsuccessful reply with a message.
        // An admin token gives success with the admin's full name. Any other token kind is cleared
        // from the session context before the exception is thrown.
        if (authentication == null) {
            response.setMessage("No session found");
        } else if (authentication instanceof AdminAuthenticationToken) {
            Admin admin = (Admin) authentication.getPrincipal();
            response.setSuccess(true);
            response.setAdminName(admin.getAdminFullname());
        } else {
            securityContext.setAuthentication(null);
            throw new RuntimeException("Invalid auth token class");
        }
        return response;
    }

    @RequestMapping(value = "/login", method = RequestMethod.POST)
    public LoginResponse login(@RequestBody LoginRequest loginRequest) {
        // Only CLEAR_TEXT requests are handled, and every other type ends in a RuntimeException.
        if (loginRequest.getType() == LoginRequest.Type.CLEAR_TEXT) {
            LoginResponse response = new LoginResponse();
            response.setSessionId(getHttpSession().getId());
            try {
                AdminAuthenticationToken token = adminApiAuthenticationService.getToken(loginRequest.getLogin(), loginRequest.getPassword());
                // Runs only after getToken returns without an AuthenticationException. On a
                // successful login the session is given a new id, and the reply carries that new
                // id in place of the one set above.
                response.setSessionId(((ServletRequestAttributes)RequestContextHolder.getRequestAttributes()).getRequest().changeSessionId());
                getRealSecurityContext().setAuthentication(token);
                response.setSuccess(true);
                response.setAdminName(token.getPrincipal().getAdminFullname());
            } catch (AuthenticationException e) {
                response.setMessage(e.getMessage());
            }
            return response;
        } else {
            throw new RuntimeException("Unknown login request type: " + loginRequest.getType());
        }
    }

    @RequestMapping(value = "/logout", method = RequestMethod.GET)
    public Boolean logout() {
        // Clears only the authentication in the session's context. The session and its id stay,
        // and the reply is true even when nobody was signed in.
        getRealSecurityContext().setAuthentication(null);
        return true;
    }

    @RequestMapping(value = "/server_info", method = RequestMethod.GET)
    public ServerInfoResponse serverInfo() {
        final Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        ServerInfoResponse serverInfo = new ServerInfoResponse();
        // Without an admin token, the reply is an empty ServerInfoResponse, with none of these
        // fields set here.
        if (authentication instanceof AdminAuthenticationToken) {
            Admin admin = (Admin) authentication.getPrincipal();
            serverInfo.setCurrentTime(new Date());
            serverInfo.setFullname(admin.getAdminFullname());
            serverInfo.setGlobal(admin.isGlobal());
            serverInfo.setVersion(configurationService.getCurrentVersion());
            serverInfo.setAvailableVersion(configurationService.getAvailableVersion());
        }
        return serverInfo;
    }

    @RequestMapping(value = "/server_version", method = RequestMethod.GET)
    public ServerVersionResponse serverVersion() {
        ServerVersionResponse response = new ServerVersionResponse();
        response.setVersion(configurationService.getCurrentVersion());
        return response;
    }
}
