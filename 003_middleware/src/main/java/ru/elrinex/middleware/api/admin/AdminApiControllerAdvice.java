/*
 * Applies to controllers in DefaultAdminApiController's package and to subclasses of
 * AbstractCrudController. Any exception they throw is logged and becomes a 500 response, with a
 * JSON body only when debug responses are enabled in configuration. For methods marked
 * @SerializationAs, it chooses the Jackson view from the controller's @JsonViewCrudInfo: LIST uses
 * listClass and DETAILED uses detailedClass.
 */
package ru.elrinex.middleware.api.admin;

import java.util.Collections;
import java.util.List;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJacksonValue;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.AbstractMappingJacksonResponseBodyAdvice;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.gxt.server.annotation.SerializationAs;
import ru.elrinex.middleware.api.admin.controller.DefaultAdminApiController;
import ru.elrinex.middleware.api.admin.controller.ImageAdminApiController;
import ru.elrinex.middleware.api.admin.type.AdminApiExceptionResponse;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.util.AnnotationUtils;
import ru.elrinex.middleware.util.ApiControllerAdviceResponseHandler;

@RestControllerAdvice(basePackageClasses = DefaultAdminApiController.class,
		assignableTypes = AbstractCrudController.class)
public class AdminApiControllerAdvice extends AbstractMappingJacksonResponseBodyAdvice {

	private static final Logger logger = LogManager.getLogger();

	/**
	 * Responses of this controller are written without any view being set.
	 */
	private static final List<Class<?>> excludedClasses = Collections.singletonList(ImageAdminApiController.class);
	private final ConfigurationService configurationService;
	private final ApiControllerAdviceResponseHandler<AdminApiExceptionResponse> apiControllerAdviceResponseHandler;

	private final HttpStatus DEFAULT_HTTP_STATUS = HttpStatus.INTERNAL_SERVER_ERROR;

	@Autowired
	public AdminApiControllerAdvice(ConfigurationService configurationService,
			ApiControllerAdviceResponseHandler<AdminApiExceptionResponse> apiControllerAdviceResponseHandler) {
		this.configurationService = configurationService;
		this.apiControllerAdviceResponseHandler = apiControllerAdviceResponseHandler;
	}

	@ExceptionHandler(Exception.class)
	public ResponseEntity<Object> handleException(Exception e) {
		// The handler unwraps the exception, so the log shows the underlying cause's stack trace
		// rather than the wrapper's.
		Throwable originalException = apiControllerAdviceResponseHandler.getOriginalException(e);
		logger.error(ExceptionUtils.getStackTrace(originalException));

		// The status is always 500; only the body differs, with exception details in debug mode
		// and empty otherwise.
		if (configurationService.isDebugResponseOnExceptionsEnabled()) {
			return apiControllerAdviceResponseHandler.createJsonResponse(
					new AdminApiExceptionResponse(originalException), DEFAULT_HTTP_STATUS);
		}

		return ResponseEntity.status(DEFAULT_HTTP_STATUS).build();
	}

	@Override
	public boolean supports(MethodParameter returnType,
			Class<? extends HttpMessageConverter<?>> converterType) {
		// Methods without a @SerializationAs rule are not supported, so their bodies never reach
		// beforeBodyWriteInternal.
		SerializationAs serializationRule = AnnotationUtils.getSerializationRule(returnType);
		return super.supports(returnType, converterType) && serializationRule != null;
	}

	@Override
	protected void beforeBodyWriteInternal(MappingJacksonValue bodyContainer, MediaType contentType,
			MethodParameter returnType, ServerHttpRequest request, ServerHttpResponse response) {

		Class<?> containingClass = returnType.getContainingClass();
		if (!excludedClasses.contains(containingClass)) {

			// Every non-excluded controller that has a @SerializationAs method must carry
			// @JsonViewCrudInfo, otherwise writing the response fails with
			// IllegalArgumentException.
			JsonViewCrudInfo jsonViewCrudInfo = AnnotationUtils.getJsonViewCrudInfo(containingClass);
			if (jsonViewCrudInfo == null) {
				throw new IllegalArgumentException("No @JsonViewCrudInfo annotation found on "
						+ containingClass.getName() + " class while calling AbstractCrudController.get()");
			}

			SerializationAs serializationRule = AnnotationUtils.getSerializationRule(returnType);
			if (serializationRule != null) {
				// Any mode other than LIST or DETAILED leaves the body without a view.
				if (serializationRule.value().equals(SerializationAs.SerializationMode.LIST)) {
					bodyContainer.setSerializationView(jsonViewCrudInfo.listClass());
				} else if (serializationRule.value().equals(SerializationAs.SerializationMode.DETAILED)) {
					bodyContainer.setSerializationView(jsonViewCrudInfo.detailedClass());
				}
			}
		}
	}
}
