/*
 * Serves admin CRUD for CasConfig records through AbstractCrudController with Integer ids. Both
 * the save hook and the delete hook publish UpdateCacheOnCasConfigChanged with the entity, so
 * listeners on that event hear of either kind of change.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.CasConfigResource;
import ru.elrinex.middleware.event.UpdateCacheOnCasConfigChanged;
import ru.elrinex.middleware.model.CasConfig;
import ru.elrinex.middleware.repository.CasConfigRepository;

@RestController
@RequestMapping(CasConfigResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class CasConfigController extends AbstractCrudController<CasConfig, Integer, CasConfigRepository>
        implements CasConfigResource {

    @Autowired
    public CasConfigController(CasConfigRepository repository) {
        super(repository);
    }

    @Override
    protected void afterSave(CasConfig entity) {
        publishEvent(new UpdateCacheOnCasConfigChanged(entity));
    }

    @Override
    protected void afterDelete(CasConfig entity) {
        // This is the same event type as on save, so a listener gets no separate signal that the
        // configuration was removed.
        publishEvent(new UpdateCacheOnCasConfigChanged(entity));
    }
}
