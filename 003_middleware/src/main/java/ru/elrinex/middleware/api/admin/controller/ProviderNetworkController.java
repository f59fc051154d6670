/*
 * Serves admin CRUD for ProviderNetwork records through AbstractCrudController with Integer ids.
 * Its save and delete hooks both publish ProviderNetworkChanged carrying the entity, so listeners
 * learn of any change to a provider's networks.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.ProviderNetworkResource;
import ru.elrinex.middleware.event.provider.ProviderNetworkChanged;
import ru.elrinex.middleware.model.ProviderNetwork;
import ru.elrinex.middleware.repository.ProviderNetworkRepository;

@RestController
@RequestMapping(ProviderNetworkResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class ProviderNetworkController extends AbstractCrudController<ProviderNetwork, Integer, ProviderNetworkRepository>
        implements ProviderNetworkResource {

    @Autowired
    public ProviderNetworkController(ProviderNetworkRepository repository) {
        super(repository);
    }

    @Override
    protected void afterSave(ProviderNetwork entity) {
        publishEvent(new ProviderNetworkChanged(entity));
    }

    @Override
    protected void afterDelete(ProviderNetwork entity) {
        // The event type matches the one sent on save; a listener that must handle removal has to
        // inspect the entity itself.
        publishEvent(new ProviderNetworkChanged(entity));
    }
}
