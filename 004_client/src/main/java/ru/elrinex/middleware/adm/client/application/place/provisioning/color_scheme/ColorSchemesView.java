/*
 * UiBinder view of the colour schemes page; the presenter fills SLOT_COLOR_SCHEMES, and the
 * content shows up in the container the template declares.
 */
package ru.elrinex.middleware.adm.client.application.place.provisioning.color_scheme;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

/**
 * Page of the colour schemes: one container that holds the grid.
 */
public class ColorSchemesView extends ViewWithUiHandlers<ColorSchemesUiHandlers> implements ColorSchemesPresenter.MyView {

    /**
     * Builds the Container root from this class's template; its result is handed to initWidget as
     * the view's widget.
     */
    interface Binder extends UiBinder<Container, ColorSchemesView> {
    }

    @UiField
    Container container;

    @Inject
    ColorSchemesView(Binder uiBinder) {
        initWidget(uiBinder.createAndBindUi(this));
        // Must come after createAndBindUi, so that container is already set when the grid slot is
        // bound to it.
        bindSlot(ColorSchemesPresenter.SLOT_COLOR_SCHEMES, container);
    }
}
