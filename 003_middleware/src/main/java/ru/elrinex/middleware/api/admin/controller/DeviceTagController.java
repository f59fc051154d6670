package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.DeviceTagResource;
import ru.elrinex.middleware.model.DeviceTag;
import ru.elrinex.middleware.repository.DeviceTagRepository;

@RestController
@RequestMapping(DeviceTagResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class DeviceTagController extends AbstractCrudController<DeviceTag, Integer, DeviceTagRepository>
        implements DeviceTagResource {

    @Autowired
    public DeviceTagController(DeviceTagRepository repository) {
        // The repository is kept only by the base class.
        super(repository);
    }
}
