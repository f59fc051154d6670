/*
 * Serves server-level XML-RPC calls that a device makes without an auth key. getInfo reports the
 * caller's IP, its provider, a fixed server type and version, and the configured channel-list, EPG
 * and refresh values. getLargeObject resolves an image id to its stored bytes via ImageRepository
 * and FileStorageService. sendLog writes a device message to the application log. Each method
 * first goes through getDeviceAnonymousAllowed from the superclass.
 */
package ru.elrinex.middleware.api.xmlrpc.device;

import java.util.Optional;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.xmlrpc.XmlRpcException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import ru.elrinex.middleware.api.xmlrpc.dto.LargeObjectDto;
import ru.elrinex.middleware.api.xmlrpc.dto.ProviderInfoDto;
import ru.elrinex.middleware.api.xmlrpc.dto.ServerInfoDto;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.model.Device;
import ru.elrinex.middleware.model.Image;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.repository.ImageRepository;
import ru.elrinex.middleware.services.auth.DeviceAuthenticationService;
import ru.elrinex.middleware.services.device.DeviceManagementService;
import ru.elrinex.middleware.services.device.RemoteDeviceService;
import ru.elrinex.middleware.services.filestorage.FileStorageService;

@Service
public class ServerXmlRpcServiceImpl extends AbstractXmlRpcService implements ServerXmlRpcService {

    private static final Logger logger = LogManager.getLogger();

    /**
     * The server type and version constants are reported as-is by getInfo.
     */
    private static final String SERVER_TYPE = "java";
    private static final Integer SERVER_VERSION = 30;

    private final ImageRepository imageRepository;
    private final FileStorageService fileStorageService;

    @Autowired
    public ServerXmlRpcServiceImpl(
            ConfigurationService configurationService,
            DeviceAuthenticationService deviceAuthenticationService,
            RemoteDeviceService remoteDeviceService,
            DeviceRepository deviceRepository,
            DeviceManagementService deviceManagementService,
            ImageRepository imageRepository,
            FileStorageService fileStorageService
    ) {
        super(
                configurationService,
                deviceAuthenticationService,
                remoteDeviceService,
                deviceRepository,
                deviceManagementService
        );
        this.imageRepository = imageRepository;
        this.fileStorageService = fileStorageService;
    }

    @Override
    public ServerInfoDto getInfo() throws XmlRpcException {
        Device device = getDeviceAnonymousAllowed();
        // The IP address and provider come from the device record, and the three version or
        // refresh values are read from configuration on every call.
        return new ServerInfoDto(
                device.getIpaddr(),
                new ProviderInfoDto(device.getProvider()),
                SERVER_TYPE,
                SERVER_VERSION,
                Integer.valueOf(configurationService.getChannelListVersion()),
                Integer.valueOf(configurationService.getEpgVersion()),
                Integer.valueOf(configurationService.getDeviceXmlRpcRefreshAfter())
        );
    }

    @Override
    public LargeObjectDto getLargeObject(Integer objectId) throws XmlRpcException {
        // The returned device is ignored; only the lookup itself runs before the image is read.
        getDeviceAnonymousAllowed();

        Optional<Image> image = imageRepository.findById(objectId);
        byte[] data;
        // Short-circuit evaluation means file storage is queried only when the image row exists.
        // data is assigned inside the condition and is non-null past this check.
        if (!image.isPresent() || (data = fileStorageService.get(image.get().getFileId())) == null) {
            // A missing image or missing file raises an unchecked RuntimeException, not an
            // XmlRpcException like the other failures in these services.
            throw new RuntimeException("Unknown image ID: " + objectId);
        }

        return new LargeObjectDto(
                image.get().getId(),
                data
        );
    }

    @Override
    public boolean sendLog(String category, String message) throws XmlRpcException {
        Device device = getDeviceAnonymousAllowed();
        // The device, category and message are concatenated into a single info line, and the
        // method returns true whatever the content.
        logger.info("Info from [" + device + "]: " + category + " " + message);
        return true;
    }

}
