/*
 * Base class whose subclasses inherit the /tvipapi path prefix and the services that most device
 * API handlers use. Spring injects these fields after construction, so they are still null inside
 * a subclass constructor and may be used only from handler methods.
 */
package ru.elrinex.middleware.api.tvipapi;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;

import ru.elrinex.middleware.api.tvipapi.mapper.CommonMapper;
import ru.elrinex.middleware.configuration.ConfigurationService;
import ru.elrinex.middleware.repository.DeviceRepository;
import ru.elrinex.middleware.services.device.DeviceManagementService;
import ru.elrinex.middleware.services.device.RemoteDeviceService;

/**
 * Base of the device API controllers: all of them answer under /tvipapi, and their mapping names
 * are prefixed with "tvipapi#".
 */
@RequestMapping(name = "tvipapi", value = "/tvipapi")
public abstract class AbstractTvipApiController {

    /**
     * Handlers call it to resolve the device of the current request and its poll parameters.
     */
    @Autowired
    protected RemoteDeviceService remoteDeviceService;

    @Autowired
    protected DeviceRepository deviceRepository;

    @Autowired
    protected DeviceManagementService deviceManagementService;

    @Autowired
    protected ConfigurationService configurationService;

    @Autowired
    protected CommonMapper commonMapper;
}
