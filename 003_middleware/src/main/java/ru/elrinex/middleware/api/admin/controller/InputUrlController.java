/*
 * Exposes admin CRUD for InputUrl records at InputUrlResource.PATH, all through
 * AbstractCrudController over Integer ids. No hook is overridden, so changes publish no events
 * from here.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.InputUrlResource;
import ru.elrinex.middleware.model.InputUrl;
import ru.elrinex.middleware.repository.InputUrlRepository;

@RestController
@RequestMapping(InputUrlResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class InputUrlController extends AbstractCrudController<InputUrl, Integer, InputUrlRepository>
        implements InputUrlResource {

    @Autowired
    public InputUrlController(InputUrlRepository repository) {
        // The repository is held only by the base class.
        super(repository);
    }
}
