/*
 * Builds an Apache XML-RPC servlet server once the bean is constructed, from the handler beans,
 * type factory and error logger the subclass supplies; serveAction then runs each HTTP request
 * through it. Handler names map to interfaces, and each interface's calls are served by the one
 * bean stored for it, so initServer must finish before any request arrives.
 */
package ru.elrinex.middleware.api.xmlrpc;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.xmlrpc.XmlRpcException;
import org.apache.xmlrpc.XmlRpcHandler;
import org.apache.xmlrpc.common.TypeFactory;
import org.apache.xmlrpc.common.XmlRpcController;
import org.apache.xmlrpc.server.PropertyHandlerMapping;
import org.apache.xmlrpc.server.XmlRpcErrorLogger;
import org.apache.xmlrpc.webserver.XmlRpcServletServer;
import org.springframework.util.ClassUtils;

import ru.elrinex.middleware.api.xmlrpc.support.SpringXmlRpcServiceInterface;

/**
 * An XML-RPC server over the handler beans a subclass names. A handler answers the methods of its
 * SpringXmlRpcServiceInterface subinterfaces as "Name.method", or as "method" under the name "".
 * Calls run in the request thread; at most maxThreads at once.
 */
public abstract class AbstractXmlRpcController {

    private final XmlRpcServletServer server = new XmlRpcServletServer();

    protected AbstractXmlRpcController(int maxThreads) {
        server.setMaxThreads(maxThreads);
    }

    protected abstract XmlRpcErrorLogger getErrorLogger();

    protected abstract TypeFactory getTypeFactory(XmlRpcController pController);

    protected abstract void fillHandlers(Map<String, SpringXmlRpcServiceInterface> handlers);

    @PostConstruct
    public void initServer() throws XmlRpcException {
        Map<String, SpringXmlRpcServiceInterface> handlers = new HashMap<>();
        fillHandlers(handlers);
        Map<Class<?>, Object> processors = new HashMap<>();
        PropertyHandlerMapping mapping = new PropertyHandlerMapping() {
            @Override
            public XmlRpcHandler getHandler(String pHandlerName) throws XmlRpcException {
                // Method names without a dot are rewritten as ".method", the key
                // PropertyHandlerMapping builds for a handler registered under the empty name. For
                // example, "getProviderInfo" is looked up as ".getProviderInfo".
                return super.getHandler(pHandlerName.indexOf('.') < 0 ? "." + pHandlerName : pHandlerName);
            }
        };
        // Every request for an interface is served by the bean stored for it in processors, rather
        // than by a new instance per request.
        mapping.setRequestProcessorFactoryFactory(pClass -> pRequest -> processors.get(pClass));
        for (Map.Entry<String, SpringXmlRpcServiceInterface> handler : handlers.entrySet()) {
            for (Class<?> type : ClassUtils.getAllInterfacesForClassAsSet(handler.getValue().getClass())) {
                // The marker interface itself is skipped because it declares no methods. If two
                // beans implement the same subinterface, whichever is put last replaces the other
                // as its processor.
                if (SpringXmlRpcServiceInterface.class.isAssignableFrom(type) && type != SpringXmlRpcServiceInterface.class) {
                    processors.put(type, handler.getValue());
                    mapping.addHandler(handler.getKey(), type);
                }
            }
        }
        server.setHandlerMapping(mapping);
        server.setTypeFactory(getTypeFactory(server));
        server.setErrorLogger(getErrorLogger());
    }

    public void serveAction(HttpServletRequest request, HttpServletResponse response) {
        try {
            server.execute(request, response);
        } catch (ServletException | IOException e) {
            // Servlet and I/O failures are rethrown unchecked, keeping the original as the cause.
            throw new IllegalStateException("XML-RPC request failed: " + e.getMessage(), e);
        }
    }
}
