// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.widget.editor;

import java.util.ArrayList;
import java.util.List;

import com.google.gwt.core.client.GWT;
import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.EditorError;
import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.IsWidget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.mvp.client.PopupViewCloseHandler;
import com.gwtplatform.mvp.client.ViewImpl;
import com.gwtplatform.mvp.client.proxy.NavigationEvent;
import com.gwtplatform.mvp.client.view.PopupPositioner;
import com.sencha.gxt.widget.core.client.Component;
import com.sencha.gxt.widget.core.client.Window;
import com.sencha.gxt.widget.core.client.button.TextButton;

import ru.elrinex.gxt.client.messages.GMessages;
import ru.elrinex.gxt.client.resources.icon.IconResources;

/**
 * Popup view of an editor: a modal GXT window holding the form (the widget given to initWidget) with the buttons
 * "save" and "save and close". The form is bound to the entity by the editor driver given to the constructor (the
 * subclass initializes the driver).
 */
public abstract class AbstractEditorView<T, ID> extends ViewImpl implements AbstractEditorPresenter.MyView<T>, Editor<T> {

    @Ignore
    protected final Window window = new Window();
    @Ignore
    protected final TextButton saveButton = new TextButton();
    @Ignore
    protected final TextButton saveAndCloseButton = new TextButton();
    protected final List<Component> componentsToDisableDuringMask = new ArrayList<Component>();
    protected GMessages messages = GWT.create(GMessages.class);

    private final SimpleBeanEditorDriver<T, ? extends Editor<T>> driver;
    private PopupViewCloseHandler closeHandler;
    private boolean autoHideOnNavigation;

    public AbstractEditorView(EventBus eventBus, SimpleBeanEditorDriver<T, ? extends Editor<T>> driver) {
        this.driver = driver;
        window.setModal(true);
        window.setBlinkModal(true);
        window.setResizable(true);
        window.addButton(saveButton);
        window.addButton(saveAndCloseButton);
        componentsToDisableDuringMask.add(saveButton);
        componentsToDisableDuringMask.add(saveAndCloseButton);
        window.addHideHandler(event -> {
            if (closeHandler != null) {
                closeHandler.onClose();
            }
        });
        eventBus.addHandler(NavigationEvent.getType(), event -> {
            if (autoHideOnNavigation) {
                hide();
            }
        });
        setButtonTexts();
    }

    /**
     * The form goes into the window.
     */
    @Override
    protected void initWidget(IsWidget widget) {
        window.setWidget(widget);
        super.initWidget(window);
    }

    @Inject
    public void setMessages(GMessages messages) {
        this.messages = messages;
        setButtonTexts();
    }

    private void setButtonTexts() {
        saveButton.setText(messages.editor_save());
        saveAndCloseButton.setText(messages.editor_saveAndClose());
    }

    @Inject
    public void setIconResources(IconResources iconResources) {
        saveButton.setIcon(iconResources.save());
    }

    @Override
    public GMessages getMessages() {
        return messages;
    }

    /**
     * The window heading for the entity.
     */
    public String getWindowHeading(T entity) {
        return "";
    }

    @Override
    public void edit(T entity) {
        driver.edit(entity);
        window.setHeadingText(getWindowHeading(entity));
    }

    @Override
    public T driverFlushEntity() {
        return driver.flush();
    }

    @Override
    public boolean driverHasErrors() {
        return driver.hasErrors();
    }

    @Override
    public List<EditorError> getDriverErrors() {
        return driver.getErrors();
    }

    @Override
    public void mask(String message) {
        window.mask(message);
        for (Component component : componentsToDisableDuringMask) {
            component.disable();
        }
    }

    @Override
    public void unmask() {
        window.unmask();
        for (Component component : componentsToDisableDuringMask) {
            component.enable();
        }
    }

    /**
     * Hook when a new entity is shown.
     */
    @Override
    public void decorateAddEntryView() {
    }

    @Override
    public HandlerRegistration addSaveHandler(AbstractEditorPresenter.SaveHandler handler) {
        final HandlerRegistration save = saveButton.addSelectHandler(event -> handler.onSave(false));
        final HandlerRegistration saveAndClose = saveAndCloseButton.addSelectHandler(event -> handler.onSave(true));
        return () -> {
            save.removeHandler();
            saveAndClose.removeHandler();
        };
    }

    @Override
    public void show() {
        window.show();
    }

    @Override
    public void showAndReposition() {
        window.show();
        window.center();
    }

    @Override
    public void hide() {
        window.hide();
    }

    @Override
    public void center() {
        window.center();
    }

    @Override
    public void setPosition(int left, int top) {
        window.setPagePosition(left, top);
    }

    @Override
    public void setAutoHideOnNavigationEventEnabled(boolean autoHide) {
        this.autoHideOnNavigation = autoHide;
    }

    @Override
    public void setCloseHandler(PopupViewCloseHandler popupViewCloseHandler) {
        this.closeHandler = popupViewCloseHandler;
    }

    @Override
    public void setPopupPositioner(PopupPositioner popupPositioner) {
    }
}
