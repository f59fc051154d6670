/*
 * Exposes VodContentGroup records over REST through AbstractCrudController, with
 * VodContentGroup.FullView as the detailed view. A VodContentGroupChanged event is published after
 * a save and a VodContentGroupDeleted event after a delete. Each event carries the entity
 * involved.
 */
package ru.elrinex.middleware.api.admin.controller.vod;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.vod.VodContentGroupResource;
import ru.elrinex.middleware.event.vod.VodContentGroupChanged;
import ru.elrinex.middleware.event.vod.VodContentGroupDeleted;
import ru.elrinex.middleware.model.vod.VodContentGroup;
import ru.elrinex.middleware.repository.vod.VodContentGroupRepository;

@RestController
@RequestMapping(VodContentGroupResource.PATH)
@JsonViewCrudInfo(detailedClass = VodContentGroup.FullView.class)
public class VodContentGroupController extends AbstractCrudController<VodContentGroup, Integer, VodContentGroupRepository>
        implements VodContentGroupResource {

    @Autowired
    public VodContentGroupController(VodContentGroupRepository repository) {
        super(repository);
    }

    /**
     * Listeners learn of the saved group only through this event, which carries the entity as it
     * was saved.
     */
    @Override
    protected void afterSave(VodContentGroup entity) {
        publishEvent(new VodContentGroupChanged(entity));
    }

    /**
     * Deletion has its own event type, unlike saves, so listeners can tell a removal from a
     * change.
     */
    @Override
    protected void afterDelete(VodContentGroup entity) {
        publishEvent(new VodContentGroupDeleted(entity));
    }
}
