/*
 * UiBinder view of the tag lists page; the presenter's content for SLOT_TAG_LIST is shown inside
 * the container its template declares.
 */
package ru.elrinex.middleware.adm.client.application.place.vod.tag_lists;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

/**
 * Page of the tag lists: one container that holds the grid.
 */
public class TagListsView extends ViewWithUiHandlers<TagListsUiHandlers> implements TagListsPresenter.MyView {

    /**
     * Creates the Container root from this class's template; initWidget makes it this view's
     * widget.
     */
    interface Binder extends UiBinder<Container, TagListsView> {
    }

    /**
     * Filled by UiBinder from the template element whose ui:field name matches.
     */
    @UiField
    Container container;

    @Inject
    TagListsView(Binder uiBinder) {
        initWidget(uiBinder.createAndBindUi(this));
        // Must come after createAndBindUi, so that container is already set when the grid slot is
        // bound to it.
        bindSlot(TagListsPresenter.SLOT_TAG_LIST, container);
    }
}
