/*
 * Exposes admin CRUD for DeviceStatChannel records through AbstractCrudController with Integer
 * ids, and it overrides no hooks.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.DeviceStatChannelResource;
import ru.elrinex.middleware.model.DeviceStatChannel;
import ru.elrinex.middleware.repository.DeviceStatChannelRepository;

@RestController
@RequestMapping(DeviceStatChannelResource.PATH)
@JsonViewCrudInfo(detailedClass = DeviceStatChannel.FullView.class)
public class DeviceStatChannelController extends AbstractCrudController<DeviceStatChannel, Integer, DeviceStatChannelRepository>
        implements DeviceStatChannelResource {

    @Autowired
    public DeviceStatChannelController(DeviceStatChannelRepository repository) {
        // The repository is passed to the base class only.
        super(repository);
    }
}
