/*
 * Exposes admin CRUD for DvrServer records at DvrServerResource.PATH through
 * AbstractCrudController over Integer ids. It overrides no hooks, so saves and deletes publish
 * nothing from this class.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.DvrServerResource;
import ru.elrinex.middleware.model.dvrserver.DvrServer;
import ru.elrinex.middleware.repository.DvrServerRepository;

@RestController
@RequestMapping(DvrServerResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class DvrServerController extends AbstractCrudController<DvrServer, Integer, DvrServerRepository>
        implements DvrServerResource {

    @Autowired
    public DvrServerController(DvrServerRepository repository) {
        // The base class alone keeps the repository.
        super(repository);
    }
}
