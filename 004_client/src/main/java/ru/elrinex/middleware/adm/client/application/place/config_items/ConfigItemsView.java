/*
 * View for the config-items page. Its constructor builds the UiBinder template and binds it to
 * this object, which fills the container and save-button fields from that template.
 */
package ru.elrinex.middleware.adm.client.application.place.config_items;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.container.Container;

public class ConfigItemsView
        extends ViewWithUiHandlers<ConfigItemsUiHandlers>
        implements ConfigItemsPresenter.MyView {

    interface Binder extends UiBinder<Container, ConfigItemsView> {

    }

    /**
     * The presenter renders one labelled field per config item straight into this container.
     */
    @UiField
    Container container;

    /**
     * UiBinder fills this field from the template, so it cannot be private and stays null until
     * the constructor binds the UI.
     */
    @UiField
    TextButton saveButton;

    @Inject
    ConfigItemsView(final Binder uiBinder) {

        initWidget(uiBinder.createAndBindUi(this));

    }

}
