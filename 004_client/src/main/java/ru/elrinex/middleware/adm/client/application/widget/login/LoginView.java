/*
 * Builds the login popup as a modal, fixed-size GXT window with login and password fields and an
 * error label, and fulfils the popup view contract by forwarding to that window. The login button
 * and Enter in either field both call submit. submit clears the error and passes the current field
 * values to the presenter. showError and show both empty the password field, so each attempt
 * starts with a fresh password.
 */
package ru.elrinex.middleware.adm.client.application.widget.login;

import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.user.client.ui.Label;
import com.google.inject.Inject;
import com.gwtplatform.mvp.client.PopupViewCloseHandler;
import com.gwtplatform.mvp.client.ViewWithUiHandlers;
import com.gwtplatform.mvp.client.view.PopupPositioner;
import com.sencha.gxt.widget.core.client.Window;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.form.FieldLabel;
import com.sencha.gxt.widget.core.client.form.PasswordField;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.middleware.adm.client.application.AdmMessages;

/**
 * A modal GXT window with login and password; Enter in a field or the button logs in.
 */
public class LoginView extends ViewWithUiHandlers<LoginUiHandlers> implements LoginPresenter.MyView {

    private final Window window = new Window();
    private final TextField login = new TextField();
    private final PasswordField password = new PasswordField();
    private final Label error = new Label();

    @Inject
    LoginView(AdmMessages messages) {
        window.setHeadingText(messages.login_title());
        window.setModal(true);
        // Being modal and not closable, the window can only go away through hide().
        window.setClosable(false);
        window.setResizable(false);
        window.setWidth(320);

        VerticalLayoutContainer form = new VerticalLayoutContainer();
        // VerticalLayoutData(1, -1) makes each row the full width while the row keeps its own
        // height.
        form.add(new FieldLabel(login, messages.login_login()), new VerticalLayoutContainer.VerticalLayoutData(1, -1));
        form.add(new FieldLabel(password, messages.login_password()),
                new VerticalLayoutContainer.VerticalLayoutData(1, -1));
        form.add(error, new VerticalLayoutContainer.VerticalLayoutData(1, -1));
        window.setWidget(form);
        window.addButton(new TextButton(messages.login_button(), event -> submit()));
        login.addKeyDownHandler(event -> onKey(event.getNativeKeyCode()));
        password.addKeyDownHandler(event -> onKey(event.getNativeKeyCode()));
        initWidget(window);
    }

    private void onKey(int keyCode) {
        if (keyCode == KeyCodes.KEY_ENTER) {
            submit();
        }
    }

    private void submit() {
        error.setText("");
        // getCurrentValue reads the text as typed, even before the field has committed it as its
        // value.
        getUiHandlers().login(login.getCurrentValue(), password.getCurrentValue());
    }

    @Override
    public void showError(String message) {
        error.setText(message);
        password.clear();
    }

    @Override
    public void show() {
        // Clearing here means a reopened popup never shows the previous password or error.
        password.clear();
        error.setText("");
        window.show();
        // Centring after show places the window by its rendered size.
        window.center();
        login.focus();
    }

    @Override
    public void showAndReposition() {
        show();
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
        window.setPosition(left, top);
    }

    @Override
    public void setAutoHideOnNavigationEventEnabled(boolean autoHide) {
    }

    @Override
    public void setCloseHandler(PopupViewCloseHandler popupViewCloseHandler) {
    }

    /**
     * The positioner is ignored, like the close handler and auto-hide flag; show always centres
     * the window.
     */
    @Override
    public void setPopupPositioner(PopupPositioner popupPositioner) {
    }
}
