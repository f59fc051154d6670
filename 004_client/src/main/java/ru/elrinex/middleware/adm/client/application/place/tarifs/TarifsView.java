/*
 * UiBinder view of the tariffs page; what the presenter sets into SLOT_TARIFS is shown inside the
 * single GXT Container of its template.
 */
package ru.elrinex.middleware.adm.client.application.place.tarifs;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class TarifsView
        extends ViewWithUiHandlers<TarifsUiHandlers>
        implements TarifsPresenter.MyView {

    interface Binder extends UiBinder<Container, TarifsView> {
    }

    @UiField Container container;

    @Inject
    TarifsView(Binder uiBinder) {
        initWidget(uiBinder.createAndBindUi(this));
        // Bound after createAndBindUi, once container is set.
        bindSlot(TarifsPresenter.SLOT_TARIFS, container);
    }
}
