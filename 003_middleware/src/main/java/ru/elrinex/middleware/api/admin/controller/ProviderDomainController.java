/*
 * Serves admin CRUD for ProviderDomain records through AbstractCrudController with Integer ids.
 * Both the save hook and the delete hook publish ProviderDomainChanged with the entity, so
 * listeners learn of any change to a provider's domains.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.ProviderDomainResource;
import ru.elrinex.middleware.event.provider.ProviderDomainChanged;
import ru.elrinex.middleware.model.ProviderDomain;
import ru.elrinex.middleware.repository.ProviderDomainRepository;

@RestController
@RequestMapping(ProviderDomainResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class ProviderDomainController extends AbstractCrudController<ProviderDomain, Integer, ProviderDomainRepository>
        implements ProviderDomainResource {

    @Autowired
    public ProviderDomainController(ProviderDomainRepository repository) {
        super(repository);
    }

    @Override
    protected void afterSave(ProviderDomain entity) {
        publishEvent(new ProviderDomainChanged(entity));
    }

    @Override
    protected void afterDelete(ProviderDomain entity) {
        // Delete reuses the changed event, so a listener cannot tell removal from update by the
        // event type alone.
        publishEvent(new ProviderDomainChanged(entity));
    }
}
