/*
 * Builds its widgets from the UiBinder template, then ties the menu and main containers to the
 * presenter's two slots, so widgets the presenter sets there appear inside them. show and hide
 * only toggle the viewport's visibility, and the logout button's select event goes straight to the
 * presenter through the UI handlers.
 */
package ru.elrinex.middleware.adm.client.application;

import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.uibinder.client.UiHandler;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.sencha.gxt.widget.core.client.container.SimpleContainer;
import com.sencha.gxt.widget.core.client.container.Viewport;
import com.sencha.gxt.widget.core.client.event.SelectEvent;

/**
 * The main viewport: a title bar with the logout button, the main menu on the left and the current place in the
 * middle. Hidden while nobody is logged in.
 */
public class ApplicationView extends ViewWithUiHandlers<ApplicationUiHandlers> implements ApplicationPresenter.MyView {

    interface Binder extends UiBinder<Widget, ApplicationView> {
    }

    /**
     * provided = true makes UiBinder use this instance instead of creating one, which is why it is
     * assigned before createAndBindUi.
     */
    @UiField(provided = true)
    final AdmMessages messages;
    @UiField
    Viewport viewport;
    @UiField
    SimpleContainer menuContainer;
    @UiField
    SimpleContainer mainContainer;

    @Inject
    ApplicationView(Binder uiBinder, AdmMessages messages) {
        this.messages = messages;
        initWidget(uiBinder.createAndBindUi(this));
        // The containers are set by createAndBindUi, so the slots can only be bound after it.
        bindSlot(ApplicationPresenter.SLOT_MAIN_MENU, menuContainer);
        bindSlot(ApplicationPresenter.SLOT_MAIN, mainContainer);
    }

    @Override
    public void setInSlot(Object slot, IsWidget content) {
        super.setInSlot(slot, content);
        // A place shown after the viewport was laid out gets its size only from a new layout of its container.
        mainContainer.forceLayout();
    }

    @Override
    public void show() {
        viewport.setVisible(true);
        viewport.forceLayout();
    }

    @Override
    public void hide() {
        viewport.setVisible(false);
    }

    /**
     * This name must match the button's ui:field in the template.
     */
    @UiHandler("logoutButton")
    void onLogout(SelectEvent event) {
        getUiHandlers().logout();
    }
}
