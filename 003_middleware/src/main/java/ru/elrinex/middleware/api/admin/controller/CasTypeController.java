/*
 * Exposes admin CRUD for CasType records at CasTypeResource.PATH, all handled by
 * AbstractCrudController over Integer ids. No hook is overridden, so changes here publish no
 * events of their own.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.CasTypeResource;
import ru.elrinex.middleware.model.CasType;
import ru.elrinex.middleware.repository.CasTypeRepository;

@RestController
@RequestMapping(CasTypeResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class CasTypeController extends AbstractCrudController<CasType, Integer, CasTypeRepository>
        implements CasTypeResource {

    @Autowired
    public CasTypeController(CasTypeRepository repository) {
        // Only the base class receives the repository.
        super(repository);
    }
}
