/*
 * Serves admin CRUD for CasServer records through AbstractCrudController with Integer ids and
 * splits its notifications by kind. A save publishes UpdateCacheOnCasServerChanged and a delete
 * publishes UpdateCacheOnCasServerDeleted, each carrying the entity.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.CasServerResource;
import ru.elrinex.middleware.event.cas.UpdateCacheOnCasServerChanged;
import ru.elrinex.middleware.event.cas.UpdateCacheOnCasServerDeleted;
import ru.elrinex.middleware.model.CasServer;
import ru.elrinex.middleware.repository.CasServerRepository;

@RestController
@RequestMapping(CasServerResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class CasServerController extends AbstractCrudController<CasServer, Integer, CasServerRepository>
        implements CasServerResource {

    @Autowired
    public CasServerController(CasServerRepository repository) {
        super(repository);
    }

    @Override
    protected void afterSave(CasServer entity) {
        publishEvent(new UpdateCacheOnCasServerChanged(entity));
    }

    @Override
    protected void afterDelete(CasServer entity) {
        // A distinct deleted event lets listeners drop the server instead of treating the removal
        // as an update to it.
        publishEvent(new UpdateCacheOnCasServerDeleted(entity));
    }
}
