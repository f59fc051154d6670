/*
 * Exposes admin create, read, update and delete for AccountTag records at AccountTagResource.PATH,
 * with all request handling inherited from AbstractCrudController over Integer ids. It overrides
 * no hooks, so saving or deleting a tag runs only the base behaviour.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.AccountTagResource;
import ru.elrinex.middleware.model.AccountTag;
import ru.elrinex.middleware.repository.AccountTagRepository;

@RestController
@RequestMapping(AccountTagResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class AccountTagController extends AbstractCrudController<AccountTag, Integer, AccountTagRepository>
        implements AccountTagResource {

    @Autowired
    public AccountTagController(AccountTagRepository repository) {
        // The repository goes only to the base class; no field here keeps it.
        super(repository);
    }
}
