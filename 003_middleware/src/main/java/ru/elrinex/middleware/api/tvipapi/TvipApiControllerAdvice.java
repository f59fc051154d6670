/*
 * Turns exceptions thrown by the TVIP API controllers into JSON error responses built by the
 * shared ApiControllerAdviceResponseHandler. Each handler wraps the exception in a
 * TvipApiExceptionResponse, or in its debug variant. It tags the response with the name of the
 * request mapping that was being served. That name is found by matching the request's
 * best-matching pattern against every mapping registered in RequestMappingHandlerMapping. Spring
 * picks the handler whose declared exception type is nearest in the thrown exception's class
 * hierarchy, so the catch-all Exception handler runs only when no narrower handler applies.
 */
package ru.elrinex.middleware.api.tvipapi;

import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.BadCredentialsException;
import org.springframework.security.core.AuthenticationException;
import org.springframework.web.bind.annotation.ControllerAdvice;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerMapping;
import org.springframework.web.servlet.mvc.condition.PatternsRequestCondition;
import org.springframework.web.servlet.mvc.method.RequestMappingInfo;
import org.springframework.web.servlet.mvc.method.annotation.RequestMappingHandlerMapping;
import org.springframework.web.servlet.mvc.method.annotation.ResponseEntityExceptionHandler;

import ru.elrinex.middleware.api.tvipapi.controller.DefaultTvipApiController;
import ru.elrinex.middleware.api.tvipapi.exception.TvipApiAuthenticationRequiredException;
import ru.elrinex.middleware.api.tvipapi.exception.TvipApiEpgNotFoundException;
import ru.elrinex.middleware.api.tvipapi.exception.TvipApiException;
import ru.elrinex.middleware.api.tvipapi.exception.TvipApiNotFoundException;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiDebugExceptionResponse;
import ru.elrinex.middleware.api.tvipapi.response.TvipApiExceptionResponse;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.util.ApiControllerAdviceResponseHandler;

/**
 * Limits this advice to controllers in the package of DefaultTvipApiController and its
 * subpackages, so exceptions from controllers elsewhere are not handled here.
 */
@ControllerAdvice(basePackageClasses = DefaultTvipApiController.class)
public class TvipApiControllerAdvice extends ResponseEntityExceptionHandler {
    private static final Logger logger = LogManager.getLogger();

    private final ConfigurationService configurationService;
    private final ApiControllerAdviceResponseHandler<TvipApiExceptionResponse> apiControllerAdviceResponseHandler;

    /**
     * Source of all registered request mappings, scanned on every error to recover the mapping
     * name for the response.
     */
    private RequestMappingHandlerMapping handlerMapping;

    @Autowired
    public TvipApiControllerAdvice(
            ConfigurationService configurationService,
            RequestMappingHandlerMapping handlerMapping,
            ApiControllerAdviceResponseHandler<TvipApiExceptionResponse> apiControllerAdviceResponseHandler) {
        this.configurationService = configurationService;
        this.handlerMapping = handlerMapping;
        this.apiControllerAdviceResponseHandler = apiControllerAdviceResponseHandler;
    }

    /**
     * Converts any authentication or access failure into a TvipApiAuthenticationRequiredException
     * that carries the original message, so clients see one error type for both.
     * BadCredentialsException is a subclass of AuthenticationException but has its own narrower
     * handler below, which takes precedence.
     */
    @ExceptionHandler({AuthenticationException.class, AccessDeniedException.class})
    public ResponseEntity<Object> handleAuthException(Exception e, HttpServletRequest request) {
        return apiControllerAdviceResponseHandler.createJsonResponse(
                new TvipApiExceptionResponse(getMatchedMethodName(request), new TvipApiAuthenticationRequiredException(e.getMessage())));
    }

    /**
     * Only this handler passes an explicit HttpStatus.NOT_FOUND; the others use the
     * single-argument createJsonResponse and leave the status to that method.
     */
    @ExceptionHandler(TvipApiEpgNotFoundException.class)
    public ResponseEntity<Object> handleEPGNotFoundException(TvipApiEpgNotFoundException e, HttpServletRequest request) throws JsonProcessingException {
        return apiControllerAdviceResponseHandler.createJsonResponse(
                new TvipApiExceptionResponse(getMatchedMethodName(request), e), HttpStatus.NOT_FOUND);
    }

    @ExceptionHandler(TvipApiNotFoundException.class)
    public ResponseEntity<Object> handleNotFoundException(TvipApiNotFoundException e, HttpServletRequest request) throws JsonProcessingException {
        return apiControllerAdviceResponseHandler.createJsonResponse(
                new TvipApiExceptionResponse(getMatchedMethodName(request), e));
    }

    /**
     * Catches TvipApiException and any subclass without a nearer handler of its own; the response
     * is built from the exception unchanged.
     */
    @ExceptionHandler(TvipApiException.class)
    public ResponseEntity<Object> handleTvipApiException(TvipApiException e, HttpServletRequest request) {
        return apiControllerAdviceResponseHandler.createJsonResponse(
                new TvipApiExceptionResponse(getMatchedMethodName(request), e));
    }

    /**
     * Logs only the message, not the stack trace, and reports the exception itself instead of the
     * authentication-required wrapper used by handleAuthException.
     */
    @ExceptionHandler(BadCredentialsException.class)
    public ResponseEntity<Object> handleBadCredentialsException(BadCredentialsException e, HttpServletRequest request) {
        logger.error(e.getMessage());
        return apiControllerAdviceResponseHandler.createJsonResponse(
                new TvipApiExceptionResponse(getMatchedMethodName(request), e));
    }

    @ExceptionHandler(ConstraintViolationException.class)
    public ResponseEntity<Object> handleBadCredentialsException(ConstraintViolationException e, HttpServletRequest request) {
        logger.error(e.getMessage());
        // Only the first violation from the set's iterator is reported; when several constraints
        // fail, which one appears depends on the set's iteration order.
        ConstraintViolation<?> constraintViolation = e.getConstraintViolations().iterator().next();
        TvipApiExceptionResponse tvipApiExceptionResponse = new TvipApiExceptionResponse(getMatchedMethodName(request), e);
        // Overrides the response text with that violation's own message, replacing whatever text
        // the constructor derived from the exception.
        tvipApiExceptionResponse.text = constraintViolation.getMessage();
        return apiControllerAdviceResponseHandler.createJsonResponse(tvipApiExceptionResponse);
    }

    @ExceptionHandler(Exception.class)
    public ResponseEntity<Object> handleException(Exception e, HttpServletRequest request) {
        // Both the log entry and the response use the throwable returned by getOriginalException
        // rather than e as caught.
        Throwable originalException = apiControllerAdviceResponseHandler.getOriginalException(e);
        logger.error(ExceptionUtils.getStackTrace(originalException));
        // With debug responses enabled the client gets a TvipApiDebugExceptionResponse, otherwise
        // the plain response; the full stack trace is logged either way.
        if (configurationService.isDebugResponseOnExceptionsEnabled()) {
            return apiControllerAdviceResponseHandler.createJsonResponse(
                    new TvipApiDebugExceptionResponse(getMatchedMethodName(request), originalException));
        } else {
            return apiControllerAdviceResponseHandler.createJsonResponse(
                    new TvipApiExceptionResponse(getMatchedMethodName(request), originalException));
        }
    }

    /**
     * Returns the name attribute of the matched request mapping with the first occurrence of
     * tvipapi# removed; for example a mapping named tvipapi#user_info yields user_info, and a
     * plain user_info is returned unchanged.
     */
    protected String getMatchedMethodName(HttpServletRequest request) {
        return getMatchedRequestMappingName(request).replaceFirst("tvipapi#", "");
    }

    private String getMatchedRequestMappingName(HttpServletRequest request) {
        String path = (String) request.getAttribute(HandlerMapping.PATH_WITHIN_HANDLER_MAPPING_ATTRIBUTE);
        // Spring stores the pattern that selected the handler, such as /json/serverinfo.json, in
        // this request attribute.
        String bestMatchPattern = (String) request.getAttribute(HandlerMapping.BEST_MATCHING_PATTERN_ATTRIBUTE);
        Map<RequestMappingInfo, HandlerMethod> methods = handlerMapping.getHandlerMethods();
        // Linear scan over every registered mapping; the first one whose pattern set contains the
        // best-matching pattern supplies the name, so either of InfoController's two server_info
        // paths resolves to the mapping named server_info.
        for (Map.Entry<RequestMappingInfo, HandlerMethod> entry : methods.entrySet()) {
            PatternsRequestCondition patterns = entry.getKey().getPatternsCondition();
            if (patterns.getPatterns().contains(bestMatchPattern)) {
                return entry.getKey().getName();
            }
        }
        // Reached when no registered mapping lists the pattern, including when the attribute is
        // null because no handler was matched; the RuntimeException then escapes the exception
        // handler that called this method.
        throw new RuntimeException("Mapping not found for path: " + bestMatchPattern);
    }
}
