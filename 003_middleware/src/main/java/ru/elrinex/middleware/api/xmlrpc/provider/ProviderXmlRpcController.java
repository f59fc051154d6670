/*
 * Spring MVC controller exposing the provider XML-RPC endpoint on two paths. It hands the request
 * processing to AbstractXmlRpcController and plugs in four things: a thread limit taken from
 * configuration, a provider-specific type factory, an error logger and one service handler.
 */
package ru.elrinex.middleware.api.xmlrpc.provider;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.xmlrpc.common.TypeFactory;
import org.apache.xmlrpc.common.XmlRpcController;
import org.apache.xmlrpc.server.XmlRpcErrorLogger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

import ru.elrinex.middleware.api.xmlrpc.AbstractXmlRpcController;
import ru.elrinex.middleware.api.xmlrpc.device.DeviceXmlRpcLogger;
import ru.elrinex.middleware.api.xmlrpc.support.SpringXmlRpcServiceInterface;
import ru.elrinex.middleware.api.xmlrpc.support.typefactory.ProviderExtendedTypeFactory;
import ru.elrinex.middleware.configuration.ConfigurationService;

@Controller
public class ProviderXmlRpcController extends AbstractXmlRpcController {
    private final ProviderXmlRpcService providerXmlRpcService;

    @Autowired
    public ProviderXmlRpcController(ProviderXmlRpcService rpcService,
                                    ConfigurationService configurationService) {
        // The maximum number of server threads comes from ConfigurationService and is passed to
        // the base controller.
        super(configurationService.getProviderXmlRpcServerMaxThreads());
        this.providerXmlRpcService = rpcService;
    }

    @Override
    protected TypeFactory getTypeFactory(XmlRpcController pController) {
        // A new factory is built for each controller passed in.
        return new ProviderExtendedTypeFactory(pController);
    }

    @Override
    protected XmlRpcErrorLogger getErrorLogger() {
        // The provider endpoint reuses the logger from the device XML-RPC package.
        return new DeviceXmlRpcLogger();
    }

    @Override
    protected void fillHandlers(Map<String, SpringXmlRpcServiceInterface> handlers) {
        // The provider service is registered under the empty name as the only entry in the handler
        // map.
        handlers.put("", providerXmlRpcService);
    }

    @RequestMapping(name = "provider_xmlrpc",
            path = {"/providerrpc/api.php", "/providerrpc/"})
    @Override
    public void serveAction(HttpServletRequest request, HttpServletResponse response) {
        super.serveAction(request, response);
    }
}
