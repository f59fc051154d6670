/*
 * Shows VoD contents in a grid served by the content REST resource, plugging the VodContent types
 * into AbstractGridPresenter without changing its behaviour. The nested View wraps the injected
 * VodContentGrid, and the constructor forwards it with the delegate and VodContentProperties.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid.vod;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.vod.VodContentGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.vod.vod_content.VodContentEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.vod.VodContentProperties;
import ru.elrinex.middleware.api.admin.resource.vod.VodContentResource;
import ru.elrinex.middleware.model.vod.VodContent;

/**
 * Grid of VoD contents.
 */
public class VodContentGridPresenter
        extends AbstractGridPresenter<VodContent, Integer, VodContentResource, VodContentEditorPresenter> {

    /**
     * Exists only so Gin can inject VodContentGrid into the base view.
     */
    static class View extends AbstractGridView<VodContent, Integer, VodContentGrid> {
        @Inject
        public View(VodContentGrid grid) {
            super(grid);
        }
    }

    @Inject
    public VodContentGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<VodContentResource> resourceDelegate,
            VodContentProperties properties) {
        // No loader override, so rows come in the base presenter's default order.
        super(eventBus, view, VodContent.class, resourceDelegate, properties);
    }
}
