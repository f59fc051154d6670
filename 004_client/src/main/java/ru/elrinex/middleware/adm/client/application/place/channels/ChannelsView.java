/*
 * View for the channels page. UiBinder builds a GXT Container from the template, and SLOT_CHANNEL
 * is bound to that container so that whatever the presenter sets there appears inside it.
 */
package ru.elrinex.middleware.adm.client.application.place.channels;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class ChannelsView
        extends ViewWithUiHandlers<ChannelsUiHandlers>
        implements ChannelsPresenter.MyView {

    interface Binder extends UiBinder<Container, ChannelsView> {
    }

    /**
     * UiBinder fills this by field name during createAndBindUi, so it cannot be private.
     */
    @UiField Container container;

    @Inject
    ChannelsView(Binder uiBinder) {
        initWidget(uiBinder.createAndBindUi(this));
        // Bound after createAndBindUi, once container is set.
        bindSlot(ChannelsPresenter.SLOT_CHANNEL, container);
    }
}
