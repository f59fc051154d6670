/*
 * Serves admin CRUD for AgeGroup records through AbstractCrudController with Integer ids. It hooks
 * both save and delete so that each one publishes UpdateCacheOnAgeGroupChanged carrying the
 * affected entity, which lets listeners refresh what they hold for age groups.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.AgeGroupResource;
import ru.elrinex.middleware.event.UpdateCacheOnAgeGroupChanged;
import ru.elrinex.middleware.model.AgeGroup;
import ru.elrinex.middleware.repository.AgeGroupRepository;

@RestController
@RequestMapping(AgeGroupResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class AgeGroupController extends AbstractCrudController<AgeGroup, Integer, AgeGroupRepository>
        implements AgeGroupResource {

    @Autowired
    public AgeGroupController(AgeGroupRepository repository) {
        super(repository);
    }

    @Override
    protected void afterSave(AgeGroup entity) {
        publishEvent(new UpdateCacheOnAgeGroupChanged(entity));
    }

    @Override
    protected void afterDelete(AgeGroup entity) {
        // Delete publishes the same changed event as save, so a listener cannot tell the two apart
        // by event type and has to look at the entity itself.
        publishEvent(new UpdateCacheOnAgeGroupChanged(entity));
    }
}
