/*
 * Exposes admin CRUD for ChannelType records at ChannelTypeResource.PATH, entirely through
 * AbstractCrudController with Integer ids and ChannelTypeRepository. With no hooks overridden,
 * saves and deletes trigger nothing beyond the base behaviour.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.ChannelTypeResource;
import ru.elrinex.middleware.model.ChannelType;
import ru.elrinex.middleware.repository.ChannelTypeRepository;

@RestController
@RequestMapping(ChannelTypeResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class ChannelTypeController extends AbstractCrudController<ChannelType, Integer, ChannelTypeRepository>
        implements ChannelTypeResource {

    @Autowired
    public ChannelTypeController(ChannelTypeRepository repository) {
        // The repository is passed to the base class and is not kept here.
        super(repository);
    }
}
