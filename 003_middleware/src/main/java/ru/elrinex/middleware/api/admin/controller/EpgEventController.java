/*
 * Serves admin CRUD for EpgEvent records through AbstractCrudController, keyed by Long ids rather
 * than the Integer ids the sibling controllers use. A save publishes EpgEventChanged and a delete
 * publishes EpgEventDeleted, each carrying the entity.
 */
package ru.elrinex.middleware.api.admin.controller;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.EpgEventResource;
import ru.elrinex.middleware.event.epg.EpgEventChanged;
import ru.elrinex.middleware.event.epg.EpgEventDeleted;
import ru.elrinex.middleware.model.EpgEvent;
import ru.elrinex.middleware.repository.EpgEventRepository;

@RestController
@RequestMapping(EpgEventResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class EpgEventController extends AbstractCrudController<EpgEvent, Long, EpgEventRepository>
        implements EpgEventResource {

    @Autowired
    public EpgEventController(EpgEventRepository repository) {
        super(repository);
    }

    @Override
    protected void afterSave(EpgEvent entity) {
        publishEvent(new EpgEventChanged(entity));
    }

    @Override
    protected void afterDelete(EpgEvent entity) {
        // A separate deleted event lets listeners remove the event from what they hold instead of
        // updating it.
        publishEvent(new EpgEventDeleted(entity));
    }
}
