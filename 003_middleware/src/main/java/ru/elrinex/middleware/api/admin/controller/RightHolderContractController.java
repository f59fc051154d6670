/*
 * Exposes admin CRUD for RightHolderContract records at RightHolderContractResource.PATH, handled
 * entirely by AbstractCrudController over Integer ids. No hooks are overridden, so changes publish
 * no events of their own.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.RightHolderContractResource;
import ru.elrinex.middleware.model.RightHolderContract;
import ru.elrinex.middleware.repository.RightHolderContractRepository;

@RestController
@RequestMapping(RightHolderContractResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class RightHolderContractController extends AbstractCrudController<RightHolderContract, Integer, RightHolderContractRepository>
        implements RightHolderContractResource {

    @Autowired
    public RightHolderContractController(RightHolderContractRepository repository) {
        // The repository is passed to the base class and not kept here.
        super(repository);
    }
}
