/*
 * Shows the home page, a bar chart of the most viewed channels, revealed in the application's main
 * slot. Each refresh asks ChannelResource through the injected REST delegate for the top 10
 * channels and hands the returned list to HomeView.redrawChart. Refreshes run on reveal, every 60
 * seconds while the page stays visible, and whenever the main viewport is shown; hiding or
 * unbinding cancels the timer.
 */
package ru.elrinex.middleware.adm.client.application.place.home;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.gwtplatform.mvp.client.Presenter;
import com.gwtplatform.mvp.client.View;
import com.gwtplatform.mvp.client.annotations.NameToken;
import com.gwtplatform.mvp.client.annotations.ProxyStandard;
import com.gwtplatform.mvp.client.proxy.ProxyPlace;

import java.util.List;

import ru.elrinex.gxt.client.event.ShowMainViewportEvent;

import ru.elrinex.middleware.adm.client.application.ApplicationPresenter;
import ru.elrinex.middleware.api.admin.dto.ChannelsViewStat;
import ru.elrinex.middleware.api.admin.resource.ChannelResource;

public class HomePresenter extends Presenter<HomePresenter.MyView, HomePresenter.MyProxy> {
  @ProxyStandard
  @NameToken("home")
  interface MyProxy extends ProxyPlace<HomePresenter> {
  }

  interface MyView extends View {
  }
  
  private Timer timer = null;
  private ResourceDelegate<ChannelResource> channelResourceDelegate;
  private HomeView homeView;
  private final Integer DEFAULT_TOP_CHANNELS_SIZE = 10;
  private final Integer DRAW_REFRESH_INTERVAL = 60; // seconds

  @Inject
  HomePresenter(EventBus eventBus, MyView view, MyProxy proxy, ResourceDelegate<ChannelResource> delegate) {
    super(eventBus, view, proxy, ApplicationPresenter.SLOT_MAIN);
    channelResourceDelegate = delegate;
    // The cast assumes the injected view is a HomeView; any other MyView implementation fails here
    // with a ClassCastException.
    homeView = ((HomeView) view);
  }
  
  @Override
  protected void onBind() {
    super.onBind();
    // The first reveal can come before the admin has logged in, when the server refuses the call; the chart is
    // read again once the main viewport is shown.
    addRegisteredHandler(ShowMainViewportEvent.getType(), event -> refreshChannelsViewBarChart());
  }

  @Override
  protected void onReveal() {
    super.onReveal();
    // Draws at once, because the repeating timer started next fires only after a full interval has
    // passed.
    refreshChannelsViewBarChart();
    startTimer();
  }
  
  @Override
  protected void onHide() {
    super.onHide();
    stopTimer();
  }

  @Override
  protected void onUnbind() {
    super.onUnbind();
    stopTimer();
  }
  
  private void startTimer() {
    // The null check keeps repeated reveals from stacking a second timer; stopTimer resets the
    // field so that the next reveal can create a fresh one.
    if (timer == null) {
      timer = new Timer() {
        @Override
        public void run() {
          refreshChannelsViewBarChart();
        }
      };
      // 60 seconds times 1000 gives the 60000 ms period that scheduleRepeating expects.
      timer.scheduleRepeating(DRAW_REFRESH_INTERVAL * 1000);
    }
  }
  
  private void stopTimer() {
    if (timer != null) {
      timer.cancel();
      timer = null;
    }
  }

  private void refreshChannelsViewBarChart() {
    AsyncCallback<List<ChannelsViewStat>> callback = new AsyncCallback<List<ChannelsViewStat>>() {
      @Override
      public void onSuccess(List<ChannelsViewStat> data) {
        homeView.redrawChart(data);
      }

      @Override
      public void onFailure(Throwable caught) {
        // On failure only a log line is written, and the chart keeps whatever it last showed.
        GWT.log("Error in refreshing");
      }
    };
    
    channelResourceDelegate.withCallback(callback).getTopPopularChannels(DEFAULT_TOP_CHANNELS_SIZE);
  }
}
