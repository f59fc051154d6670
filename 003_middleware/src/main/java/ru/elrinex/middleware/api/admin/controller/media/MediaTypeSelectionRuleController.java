/*
 * Exposes MediaTypeSelectionRule records over REST through AbstractCrudController. After each save
 * and each delete it publishes an UpdateCacheOnMediaTypeSelectionRuleChanged event carrying the
 * entity, so listeners can refresh their cached rules. Both hooks publish the same event type, so
 * a listener can't tell a save from a delete by the type alone.
 */
package ru.elrinex.middleware.api.admin.controller.media;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import ru.elrinex.gxt.server.annotation.JsonViewCrudInfo;
import ru.elrinex.middleware.api.admin.AbstractCrudController;
import ru.elrinex.middleware.api.admin.resource.media.MediaTypeSelectionRuleResource;
import ru.elrinex.middleware.event.UpdateCacheOnMediaTypeSelectionRuleChanged;
import ru.elrinex.middleware.model.media.MediaTypeSelectionRule;
import ru.elrinex.middleware.repository.media.MediaTypeSelectionRuleRepository;

@RestController
@RequestMapping(MediaTypeSelectionRuleResource.PATH)
@JsonViewCrudInfo(detailedClass = Object.class)
public class MediaTypeSelectionRuleController extends AbstractCrudController<MediaTypeSelectionRule, Integer, MediaTypeSelectionRuleRepository>
        implements MediaTypeSelectionRuleResource {

    @Autowired
    public MediaTypeSelectionRuleController(MediaTypeSelectionRuleRepository repository) {
        super(repository);
    }

    @Override
    protected void afterSave(MediaTypeSelectionRule entity) {
        publishEvent(new UpdateCacheOnMediaTypeSelectionRuleChanged(entity));
    }

    /**
     * A deletion publishes the same event as a save, and the entity it carries is the one just
     * deleted.
     */
    @Override
    protected void afterDelete(MediaTypeSelectionRule entity) {
        publishEvent(new UpdateCacheOnMediaTypeSelectionRuleChanged(entity));
    }
}
