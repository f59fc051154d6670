/*
 * Exposes admin CRUD for Language records at LanguageResource.PATH, all through
 * AbstractCrudController over Integer ids. No hook is overridden, so saves and deletes publish
 * nothing here.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.LanguageResource;
import ru.elrinex.middleware.model.Language;
import ru.elrinex.middleware.repository.LanguageRepository;

@RestController
@RequestMapping(LanguageResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class LanguageController extends AbstractCrudController<Language, Integer, LanguageRepository>
        implements LanguageResource {

    @Autowired
    public LanguageController(LanguageRepository repository) {
        // Only the base class receives the repository.
        super(repository);
    }
}
