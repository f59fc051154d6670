/*
 * Shows media type selection rules in a grid fed by their REST resource, filling in the generic
 * types of AbstractGridPresenter and overriding nothing. Gin supplies the event bus, the nested
 * View wrapping MediaTypeSelectionRuleGrid, the resource delegate and the property access, and the
 * constructor passes them all to the base together with the entity class.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid.media;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.media.MediaTypeSelectionRuleGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.media.media_type_selection_rule.MediaTypeSelectionRuleEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.media.MediaTypeSelectionRuleProperties;
import ru.elrinex.middleware.api.admin.resource.media.MediaTypeSelectionRuleResource;
import ru.elrinex.middleware.model.media.MediaTypeSelectionRule;

/**
 * Grid of the rules that choose the media type a device gets.
 */
public class MediaTypeSelectionRuleGridPresenter
        extends AbstractGridPresenter<MediaTypeSelectionRule, Integer, MediaTypeSelectionRuleResource, MediaTypeSelectionRuleEditorPresenter> {

    /**
     * A thin view whose only job is to let Gin inject the rule grid widget.
     */
    static class View extends AbstractGridView<MediaTypeSelectionRule, Integer, MediaTypeSelectionRuleGrid> {
        @Inject
        public View(MediaTypeSelectionRuleGrid grid) {
            super(grid);
        }
    }

    @Inject
    public MediaTypeSelectionRuleGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<MediaTypeSelectionRuleResource> resourceDelegate,
            MediaTypeSelectionRuleProperties properties) {
        // The entity class is passed along with the generic types; the base presenter does the
        // rest.
        super(eventBus, view, MediaTypeSelectionRule.class, resourceDelegate, properties);
    }
}
