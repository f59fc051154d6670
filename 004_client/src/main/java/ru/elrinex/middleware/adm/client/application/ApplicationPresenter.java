/*
 * Root presenter that switches the whole admin UI between a logged-in state and a logged-out
 * state. On bind it puts the main menu in its slot and subscribes to login, logout and
 * notification events, then runs the login-state check once so the first screen matches the
 * current session before any event arrives. When logged in, it fires ShowMainViewportEvent and
 * shows its view. When logged out, it places the login presenter in a popup slot and hides the
 * view. Notification events are shown as GXT Info popups, and logout is handed to the
 * SecurityManager.
 */
package ru.elrinex.middleware.adm.client.application;

import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.mvp.client.HasUiHandlers;
import com.gwtplatform.mvp.client.Presenter;
import com.gwtplatform.mvp.client.View;
import com.gwtplatform.mvp.client.annotations.ProxyStandard;
import com.gwtplatform.mvp.client.presenter.slots.NestedSlot;
import com.gwtplatform.mvp.client.presenter.slots.PopupSlot;
import com.gwtplatform.mvp.client.presenter.slots.SingleSlot;
import com.gwtplatform.mvp.client.proxy.Proxy;
import com.sencha.gxt.widget.core.client.info.DefaultInfoConfig;
import com.sencha.gxt.widget.core.client.info.Info;
import com.sencha.gxt.widget.core.client.info.InfoConfig;

import java.util.logging.Level;
import java.util.logging.Logger;

import ru.elrinex.gxt.client.event.ShowMainViewportEvent;
import ru.elrinex.middleware.adm.client.application.event.AdminLoginEvent;
import ru.elrinex.middleware.adm.client.application.event.AdminLogoutEvent;
import ru.elrinex.middleware.adm.client.application.event.NotificationEvent;
import ru.elrinex.middleware.adm.client.application.widget.login.LoginPresenter;
import ru.elrinex.middleware.adm.client.application.widget.mainmenu.MainMenuPresenter;
import ru.elrinex.middleware.adm.client.security.SecurityManager;

public class ApplicationPresenter
    extends Presenter<ApplicationPresenter.MyView, ApplicationPresenter.MyProxy>
    implements NotificationEvent.NotificationHandler, ApplicationUiHandlers {
  private static final Logger logger = Logger.getLogger(ApplicationPresenter.class.getName());
  @ProxyStandard
  static interface MyProxy extends Proxy<ApplicationPresenter> {
  }

  static interface MyView extends View, HasUiHandlers<ApplicationUiHandlers> {
    public void show();
    public void hide();
  }

  /**
   * Nested slot that place presenters reveal themselves into; AccountTagsPresenter passes this
   * slot as its reveal target.
   */
  public final static NestedSlot SLOT_MAIN = new NestedSlot();
  public final static SingleSlot SLOT_MAIN_MENU = new SingleSlot();
  /**
   * Placing the login presenter here shows it as a popup instead of inside the view's layout.
   */
  public final static PopupSlot<LoginPresenter> LOGIN_PRESENTER_POPUP_SLOT = new PopupSlot<LoginPresenter>();

  private final MainMenuPresenter mainMenuPresenter;
  private final SecurityManager securityManager;
  private final LoginPresenter loginPresenter;

  @Inject
  ApplicationPresenter(EventBus eventBus,
                       MyView view,
                       MyProxy proxy,
                       MainMenuPresenter mainMenuPresenter,
                       SecurityManager securityManager,
                       LoginPresenter loginPresenter) {
    // RevealType.Root makes this presenter's view attach directly to the root panel.
    super(eventBus, view, proxy, RevealType.Root);
    this.mainMenuPresenter = mainMenuPresenter;
    this.securityManager = securityManager;
    this.loginPresenter = loginPresenter;
    // Registers this presenter with the view so the view can call logout.
    getView().setUiHandlers(this);
  }

  @Override
  protected void onBind() {
    setInSlot(SLOT_MAIN_MENU, mainMenuPresenter);
    // Login and logout run the same check, which reads the state from securityManager and not from
    // the event. So the outcome depends only on isLoggedIn() when the event is handled.
    addRegisteredHandler(AdminLoginEvent.getType(),
        (AdminLoginEvent.AdminLoginHandler) event -> processLoginStateChange());
    addRegisteredHandler(AdminLogoutEvent.getType(),
        (AdminLogoutEvent.AdminLogoutHandler) event -> processLoginStateChange());
    addRegisteredHandler(NotificationEvent.getType(), this);
    // Needed at bind time because no login or logout event may have fired yet, and without it the
    // view would keep its default visibility.
    processLoginStateChange();
  }

  @Override
  public void logout() {
    // Both callbacks are empty, so this method does not change any view state by itself.
    securityManager.logout(new SecurityManager.Callback() {
      @Override
      public void onSuccess() {
      }
      @Override
      public void onFailure(String errorDetails) {
      }
    });

  }

  private void processLoginStateChange() {
    if (securityManager.isLoggedIn()) {
      logger.log(Level.INFO, "Admin login, show main viewport");
      getEventBus().fireEvent(new ShowMainViewportEvent());
      getView().show();
    } else {
      logger.log(Level.INFO, "Admin logout, hide main viewport");
      // Runs on every logged-out check, including the first one at bind, so the login popup is set
      // into the slot each time.
      setInSlot(LOGIN_PRESENTER_POPUP_SLOT, loginPresenter);
      getView().hide();
    }
  }

  @Override
  public void onNotification(NotificationEvent event) {
    NotificationEvent.Notification notification = event.getNotification();
    InfoConfig infoConfig = new DefaultInfoConfig(notification.getTitle(), notification.getMessage());
    // Pins notifications to the top-left corner instead of the default position from
    // DefaultInfoConfig.
    infoConfig.setPosition(InfoConfig.InfoPosition.TOP_LEFT);
    Info.display(infoConfig);
  }
}
