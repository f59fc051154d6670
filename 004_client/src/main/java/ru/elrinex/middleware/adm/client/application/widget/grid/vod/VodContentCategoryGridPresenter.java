package ru.elrinex.middleware.adm.client.application.widget.grid.vod;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import ru.elrinex.gxt.client.util.EntityClassFactory;
import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.application.ui.grid.vod.VodContentCategoryGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.vod.vod_content_category.VodContentCategoryEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.vod.VodContentCategoryProperties;
import ru.elrinex.middleware.api.admin.resource.vod.VodContentCategoryResource;
import ru.elrinex.middleware.model.vod.VodContentCategory;

/**
 * Grid of VoD content categories.
 */
public class VodContentCategoryGridPresenter
        extends AbstractGridPresenter<VodContentCategory, Integer, VodContentCategoryResource, VodContentCategoryEditorPresenter> {

    static class View extends AbstractGridView<VodContentCategory, Integer, VodContentCategoryGrid> {
        @Inject
        public View(VodContentCategoryGrid grid) {
            super(grid);
        }
    }

    @Inject
    public VodContentCategoryGridPresenter(EventBus eventBus, View view,
            ResourceDelegate<VodContentCategoryResource> resourceDelegate,
            VodContentCategoryProperties properties) {
        super(eventBus, view, VodContentCategory.class, resourceDelegate, properties);
    }

    /**
     * New rows of this grid are made by the factory.
     */
    @Inject
    @Override
    public void setEntityClassFactory(EntityClassFactory entityClassFactory) {
        super.setEntityClassFactory(entityClassFactory.register(VodContentCategory.class, VodContentCategory::new));
    }
}
