/*
 * Exposes admin CRUD for RightHolder records at RightHolderResource.PATH, handled entirely by
 * AbstractCrudController over Integer ids. No hook is overridden, so saves and deletes run only
 * the base behaviour.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.RightHolderResource;
import ru.elrinex.middleware.model.RightHolder;
import ru.elrinex.middleware.repository.RightHolderRepository;

@RestController
@RequestMapping(RightHolderResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class RightHolderController extends AbstractCrudController<RightHolder, Integer, RightHolderRepository>
        implements RightHolderResource {

    @Autowired
    public RightHolderController(RightHolderRepository repository) {
        // The base class alone keeps the repository.
        super(repository);
    }
}
