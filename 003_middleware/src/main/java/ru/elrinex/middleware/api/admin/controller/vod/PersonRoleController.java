/*
 * Exposes PersonRole records over REST at PersonRoleResource.PATH through AbstractCrudController,
 * which does all the request handling. Nothing is added here, so behaviour changes belong in the
 * base class or the repository.
 */
package ru.elrinex.middleware.api.admin.controller.vod;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.vod.PersonRoleResource;
import ru.elrinex.middleware.model.vod.PersonRole;
import ru.elrinex.middleware.repository.vod.PersonRoleRepository;

@RestController
@RequestMapping(PersonRoleResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class PersonRoleController extends AbstractCrudController<PersonRole, Integer, PersonRoleRepository>
        implements PersonRoleResource {

    /**
     * Spring supplies the repository, and the base class keeps it.
     */
    @Autowired
    public PersonRoleController(PersonRoleRepository repository) {
        super(repository);
    }
}
