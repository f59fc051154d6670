/*
 * Exposes admin CRUD for EpgSourceChannel records at EpgSourceChannelResource.PATH, handled
 * entirely by AbstractCrudController over Integer ids. No hooks are overridden, so changes publish
 * nothing of their own.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.EpgSourceChannelResource;
import ru.elrinex.middleware.model.EpgSourceChannel;
import ru.elrinex.middleware.repository.EpgSourceChannelRepository;

@RestController
@RequestMapping(EpgSourceChannelResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class EpgSourceChannelController extends AbstractCrudController<EpgSourceChannel, Integer, EpgSourceChannelRepository>
        implements EpgSourceChannelResource {

    @Autowired
    public EpgSourceChannelController(EpgSourceChannelRepository repository) {
        // The repository reaches only the base class.
        super(repository);
    }
}
