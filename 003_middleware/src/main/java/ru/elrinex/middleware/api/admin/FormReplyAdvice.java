/*
 * Sets the content type of an admin API reply to text/html when the request was a multipart form
 * post, and leaves the body untouched.
 */
package ru.elrinex.middleware.api.admin;

import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

import ru.elrinex.middleware.api.admin.controller.DefaultAdminApiController;

/**
 * The admin client posts files with forms (image uploads), which read the reply in a hidden frame as its HTML: a
 * reply given as text/html is there as it is, while JSON the browser shows as a page of its own, in markup.
 */
@RestControllerAdvice(basePackageClasses = DefaultAdminApiController.class)
public class FormReplyAdvice implements ResponseBodyAdvice<Object> {

	@Override
	public boolean supports(MethodParameter returnType, Class<? extends HttpMessageConverter<?>> converterType) {
		// Applies to every return type and converter of the controllers in the
		// DefaultAdminApiController package; each request is checked in beforeBodyWrite.
		return true;
	}

	@Override
	public Object beforeBodyWrite(Object body, MethodParameter returnType, MediaType contentType,
			Class<? extends HttpMessageConverter<?>> converterType, ServerHttpRequest request,
			ServerHttpResponse response) {
		// includes matches multipart/form-data with any parameters, such as its boundary; a
		// request without a Content-Type does not match.
		if (MediaType.MULTIPART_FORM_DATA.includes(request.getHeaders().getContentType())) {
			// Only the header changes: the chosen converter still writes the body, e.g. as JSON
			// text, which is now labelled text/html.
			response.getHeaders().setContentType(MediaType.TEXT_HTML);
		}
		return body;
	}
}
