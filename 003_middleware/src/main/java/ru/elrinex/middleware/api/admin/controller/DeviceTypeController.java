/*
 * Exposes admin CRUD for DeviceType records at DeviceTypeResource.PATH, wholly through
 * AbstractCrudController over Integer ids. No hooks are overridden, so changes run only the base
 * behaviour.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.DeviceTypeResource;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.repository.DeviceTypeRepository;

@RestController
@RequestMapping(DeviceTypeResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class DeviceTypeController extends AbstractCrudController<DeviceType, Integer, DeviceTypeRepository>
        implements DeviceTypeResource {

    @Autowired
    public DeviceTypeController(DeviceTypeRepository repository) {
        // The repository is handed to the base class and not stored here.
        super(repository);
    }
}
