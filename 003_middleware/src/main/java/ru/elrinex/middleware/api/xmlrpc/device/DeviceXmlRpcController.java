/*
 * Exposes an XML-RPC endpoint for devices on two paths and a plain GET endpoint that serves stored
 * logo images. The controller fills in AbstractXmlRpcController's hooks with device-specific
 * pieces: an error logger, a type factory built around the given XmlRpcController, and a map from
 * handler names to the three injected services. Requests to the RPC paths go unchanged to the
 * inherited serveAction. The logo endpoint looks up an Image by numeric id and asks
 * FileStorageService for its file. It answers with PNG content, or with a 404 or 500 status.
 */
package ru.elrinex.middleware.api.xmlrpc.device;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.xmlrpc.common.TypeFactory;
import org.apache.xmlrpc.common.XmlRpcController;
import org.apache.xmlrpc.server.XmlRpcErrorLogger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

import ru.elrinex.middleware.api.xmlrpc.AbstractXmlRpcController;
import ru.elrinex.middleware.api.xmlrpc.support.SpringXmlRpcServiceInterface;
import ru.elrinex.middleware.api.xmlrpc.support.typefactory.DeviceExtendedTypeFactory;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.repository.ImageRepository;
import ru.elrinex.middleware.services.filestorage.FileStorageService;

@Controller
@RequestMapping(name = "device_xmlrpc_api")
public class DeviceXmlRpcController extends AbstractXmlRpcController {

    private final AccountXmlRpcService accountXmlRpcService;
    private final DeviceXmlRpcService deviceXmlRpcService;
    private final ServerXmlRpcService serverXmlRpcService;
    private final ImageRepository imageRepository;
    private final FileStorageService fileStorageService;

    @Autowired
    public DeviceXmlRpcController(
        final AccountXmlRpcService accountXmlRpcService,
        final DeviceXmlRpcService deviceXmlRpcService,
        final ServerXmlRpcService serverXmlRpcService,
        final ConfigurationService configurationService,
        final ImageRepository imageRepository,
        final FileStorageService fileStorageService
    ) {
        // The thread limit for the inherited XML-RPC server is read from configuration once, when
        // the controller is built.
        super(configurationService.getDeviceXmlRpcServerMaxThreads());
        this.accountXmlRpcService = accountXmlRpcService;
        this.deviceXmlRpcService = deviceXmlRpcService;
        this.serverXmlRpcService = serverXmlRpcService;
        this.imageRepository = imageRepository;
        this.fileStorageService = fileStorageService;
    }

    @Override
    protected XmlRpcErrorLogger getErrorLogger() {
        return new DeviceXmlRpcLogger();
    }

    @Override
    protected TypeFactory getTypeFactory(final XmlRpcController pController) {
        return new DeviceExtendedTypeFactory(pController);
    }

    @Override
    protected void fillHandlers(final Map<String, SpringXmlRpcServiceInterface> handlers) {
        handlers.put("Server", serverXmlRpcService);
        handlers.put("Device", deviceXmlRpcService);
        handlers.put("Account", accountXmlRpcService);
    }

    @Override
    @RequestMapping(
            name = "device_xmlrpc",
            path = {"/devicerpc/api.php", "/devicerpc/"}
    )
    public void serveAction(final HttpServletRequest request, final HttpServletResponse response) {
        // This override only attaches the Spring request mapping; the inherited serveAction does
        // all the work.
        super.serveAction(request, response);
    }

    @RequestMapping(name = "legacy_v2_logo", value = "/v2/get_logo.php", method = RequestMethod.GET)
    public ResponseEntity getLogo(
        @RequestParam(name = "id", required = false) final String idParam,
        @RequestParam(name = "oid", required = false) final String oidParam
    ) {
        // oid wins over id when both are given, so oid=7&id=3 looks up 7. With neither present the
        // id falls back to 0. Parsing happens outside the try block, so a non-numeric value is not
        // turned into a 500 here.
        final Integer id = (oidParam != null) ? Integer.parseInt(oidParam)
                : (idParam != null) ? Integer.parseInt(idParam) : 0;
        // An explicit id of 0 is treated the same as a missing parameter.
        if (id == 0) {
            return new ResponseEntity("Invalid params for logo request", HttpStatus.NOT_FOUND);
        }

        final HttpHeaders headers = new HttpHeaders();
        // Plain text is the type used for the "No logo" body; it is switched to PNG only when a
        // file is found.
        headers.setContentType(MediaType.TEXT_PLAIN);
        try {
            final Image logo = imageRepository.findOne(id);
            // A logo record with no stored file gets the same 404 as a missing record.
            if (logo == null || fileStorageService.getFile(logo) == null) {
                return new ResponseEntity("No logo", headers, HttpStatus.NOT_FOUND);
            } else {
                headers.setContentType(MediaType.IMAGE_PNG);
                // getFile is called a second time here to produce the response body.
                return new ResponseEntity(fileStorageService.getFile(logo), headers, HttpStatus.OK);
            }
        } catch (final Exception pE) {
            // Any exception from the repository or storage gives a 500 with no body and without
            // the headers built above.
            return new ResponseEntity(HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }
}
