/*
 * Base for filters that authenticate each request from its own contents. OncePerRequestFilter runs
 * doFilterInternal at most once per request; it asks the subclass's attemptAuthentication for an
 * Authentication and stores it in the current thread's security context before passing the request
 * on. A refusal ends the request with 401 and skips the rest of the chain.
 */
package ru.elrinex.middleware.security.filter;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.filter.OncePerRequestFilter;

/**
 * Puts the authentication that the subclass builds from the request into the security context;
 * a request it refuses gets 401.
 */
public abstract class AbstractAuthenticationFilter extends OncePerRequestFilter {
    private static final Logger logger = LogManager.getLogger();

    /**
     * Subclasses refuse by throwing AuthenticationException; its message is logged and becomes the
     * 401 reason.
     */
    public abstract Authentication attemptAuthentication(HttpServletRequest request, HttpServletResponse response)
            throws AuthenticationException;

    @Override
    protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain chain)
            throws ServletException, IOException {
        try {
            SecurityContextHolder.getContext().setAuthentication(attemptAuthentication(request, response));
        } catch (AuthenticationException e) {
            logger.warn("Authentication of {} refused: {}", request.getRequestURI(), e.getMessage());
            // Clearing removes any authentication left in this thread's context before the error
            // is sent.
            SecurityContextHolder.clearContext();
            response.sendError(HttpServletResponse.SC_UNAUTHORIZED, e.getMessage());
            return;
        }
        chain.doFilter(request, response);
    }
}
