/*
 * Gates WebSocket handshakes. When WebSocket support is off in configuration the handshake is
 * refused. Otherwise the request is authenticated as a device with the same
 * TvipApiDeviceAuthFilter logic used for HTTP, and the result is stored in the current security
 * context. The parent HttpSessionHandshakeInterceptor then copies HTTP session attributes into the
 * WebSocket attributes.
 */
package ru.elrinex.middleware.security;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpRequest;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.stereotype.Component;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.server.support.HttpSessionHandshakeInterceptor;

import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.security.filter.TvipApiDeviceAuthFilter;
import ru.elrinex.middleware.services.auth.DeviceAuthenticationService;

@Component
public class WebSocketHandshakeInterceptor extends HttpSessionHandshakeInterceptor {
    private static final Logger logger = LogManager.getLogger();

    private final ConfigurationService configurationService;
    private final TvipApiDeviceAuthFilter authFilter;

    @Autowired
    public WebSocketHandshakeInterceptor(DeviceAuthenticationService deviceAuthenticationService,
                                         ConfigurationService configurationService) {
        // The filter is built here around the injected device authentication service and is called
        // directly, outside any servlet filter chain.
        this.authFilter = new TvipApiDeviceAuthFilter(deviceAuthenticationService);
        this.configurationService = configurationService;
    }


    @Override
    public boolean beforeHandshake(ServerHttpRequest request, ServerHttpResponse response, WebSocketHandler wsHandler, Map<String, Object> attributes) throws Exception {
        if (!configurationService.isWebSocketSupportEnabled()) {
            // Returning false makes Spring abort the handshake before any authentication is
            // attempted.
            return false;
        }

        SecurityContext currentContext = SecurityContextHolder.getContext();

        // These casts assume a servlet-based server, because the filter needs the raw servlet
        // request and response. An AuthenticationException from the filter propagates out of
        // beforeHandshake and stops the handshake.
        ServletServerHttpRequest serverHttpRequest = (ServletServerHttpRequest) request;
        ServletServerHttpResponse serverHttpResponse = (ServletServerHttpResponse) response;
        Authentication authentication = authFilter.attemptAuthentication(
                serverHttpRequest.getServletRequest(),
                serverHttpResponse.getServletResponse()
        );

        // The authentication is set on the context bound to the current thread, before the parent
        // interceptor runs.
        currentContext.setAuthentication(authentication);

        return super.beforeHandshake(request, response, wsHandler, attributes);
    }
}
