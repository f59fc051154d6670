/*
 * UiBinder view of the providers page; what the presenter sets into SLOT_PROVIDER is shown inside
 * the single GXT Container of its template.
 */
package ru.elrinex.middleware.adm.client.application.place.providers;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class ProvidersView
        extends ViewWithUiHandlers<ProvidersUiHandlers>
        implements ProvidersPresenter.MyView {

    interface Binder extends UiBinder<Container, ProvidersView> {
    }

    @UiField Container container;

    @Inject
    ProvidersView(Binder uiBinder) {
        initWidget(uiBinder.createAndBindUi(this));
        // Bound after createAndBindUi, once container is set.
        bindSlot(ProvidersPresenter.SLOT_PROVIDER, container);
    }
}
