package ru.elrinex.middleware;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.web.socket.WebSocketHandler;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;
import org.springframework.web.socket.server.support.HttpSessionHandshakeInterceptor;

import ru.elrinex.middleware.api.vnc.TranslateBinaryWebSocketHandler;

@Configuration
@EnableWebSocket
public class WebSocketConfig implements WebSocketConfigurer {

	private TranslateBinaryWebSocketHandler translateBinaryWebSocketHandler;

	@Autowired
	public WebSocketConfig(final TranslateBinaryWebSocketHandler translateBinaryWebSocketHandler) {
		this.translateBinaryWebSocketHandler = translateBinaryWebSocketHandler;
	}

	@Override
	public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
		registry.addHandler(translateBinaryWebSocketHandler, "/remote_screen/**")
				.setAllowedOrigins()
				.addInterceptors(
						new HttpSessionHandshakeInterceptor() {
							@Override
							public void afterHandshake(final ServerHttpRequest request,
													   final ServerHttpResponse response,
													   final WebSocketHandler wsHandler,
													   final Exception ex) {
								super.afterHandshake(request, response, wsHandler, ex);
								// Added after the parent step so that each handshake reply names
								// the binary subprotocol; a browser client that offered
								// subprotocols fails the connection unless the server echoes one
								// back.
								response.getHeaders().add("Sec-WebSocket-Protocol", "binary");
							}
						}
						);
	}
}
