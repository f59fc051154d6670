package ru.elrinex.middleware.adm.client.application.place.config_items;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.Container;

public class ConfigItemsView
        extends ViewWithUiHandlers<ConfigItemsUiHandlers>
        implements ConfigItemsPresenter.MyView {

    interface Binder extends UiBinder<Container, ConfigItemsView> {

    }

    @UiField
    Container container;

    @Inject
    ConfigItemsView(final Binder uiBinder) {

        initWidget(uiBinder.createAndBindUi(this));

        // Must follow createAndBindUi. Before that call, the container field has not been filled
        // in and the slot would have nowhere to render.
        bindSlot(ConfigItemsPresenter.SLOT_CONFIG_ITEM, container);

    }

}
