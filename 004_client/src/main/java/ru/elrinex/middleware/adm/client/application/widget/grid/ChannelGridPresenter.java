/*
 * Shows channels in a paged grid sorted by display number, and keeps an apply-configuration button
 * in step with the server. When the grid is revealed it sends an apply request at once, then
 * starts a 3-second repeating timer in the view. Each tick calls back into the presenter, which
 * asks the server whether the configuration has changed and enables or disables the button from
 * the answer. Hiding the grid stops the timer. Clicking the button sends another apply request,
 * and a display-number change event reloads the grid.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.data.shared.SortDir;
import com.sencha.gxt.data.shared.SortInfo;
import com.sencha.gxt.data.shared.SortInfoBean;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.event.SelectEvent;

import java.util.ArrayList;
import java.util.List;

import ru.elrinex.gxt.client.data.loader.LoadConfig;
import ru.elrinex.gxt.client.data.loader.LoadConfigBean;
import ru.elrinex.gxt.client.data.loader.RestPagingLoader;
import ru.elrinex.gxt.client.dispatch.rest.RestProxy;
import ru.elrinex.gxt.client.resources.icon.IconResources;
import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridViewWithUiHandlers;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.event.ChannelDisplayNumberChangeEvent;
import ru.elrinex.middleware.adm.client.application.messages.ChannelGridMessages;
import ru.elrinex.middleware.adm.client.application.ui.grid.ChannelGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.channel.ChannelEditorPresenter;
import ru.elrinex.middleware.adm.client.application.widget.gridhandlers.ChannelsGridUiHandlers;
import ru.elrinex.middleware.adm.client.data.properties.ChannelProperties;
import ru.elrinex.middleware.api.admin.resource.ChannelResource;
import ru.elrinex.middleware.model.Channel;

public class ChannelGridPresenter
        extends AbstractGridPresenter<Channel, Integer, ChannelResource, ChannelEditorPresenter>
        implements ChannelsGridUiHandlers, ChannelDisplayNumberChangeEvent.ChannelDisplayNumberChangeHandler {

    /**
     * Kept as the concrete View so the presenter can reach View-only members such as the timer
     * control and the button toggle.
     */
    private View view;

    private ChannelGridMessages messages;

    /**
     * The grid's view adds the apply-configuration button and owns the polling timer, but leaves
     * every server call to its UI handlers, which are the presenter.
     */
    static class View extends AbstractGridViewWithUiHandlers<Channel, Integer, ChannelGrid, ChannelsGridUiHandlers>{

        private TextButton applyConfigButton = new TextButton();

        /**
         * Non-null only between startCheckConfigDirtyTimer and stopCheckConfigDirtyTimer; stopping
         * resets it to null, so a second stop call returns early.
         */
        private Timer checkConfigDirtyTimer;

        protected AdmMessages messages = GWT.create(ChannelGridMessages.class);

        @Inject
        public View(ChannelGrid grid,
                    ChannelProperties properties,
                    AdmMessages messages,
                    IconResources iconResources) {
            super(grid, properties.displayNumber());
            super.setMessages(messages);
        }

        @Override
        protected void onAttach() {
            super.onAttach();
            // Icon, text and tooltip are set when the view is attached, and the button is then
            // appended to the top toolbar.
            applyConfigButton.setIcon(iconResources.refresh());
            // The icons are blank placeholders, so the button also carries its text.
            applyConfigButton.setText(messages.channelEditor_applyConfiguration());
            applyConfigButton.setToolTip(messages.channelEditor_applyConfiguration());
            topToolBar.add(applyConfigButton);
        }

        @Override
        protected void saveOrderedList(AsyncCallback callback, List<Channel> entityList){
            // Saving a reordered list is handed to the UI handlers, which here is the presenter's
            // onSaveOrderedList.
            getUiHandlers().onSaveOrderedList(callback, entityList);
        }

        HandlerRegistration addApplyConfigButtonSelectHandler(SelectEvent.SelectHandler handler) {
            return applyConfigButton.addSelectHandler(handler);
        }

        /**
         * Driven by the server's answer to checkConfigChanged, so true means the configuration has
         * changed since it was last applied.
         */
        void toggleApplyConfigButton(Boolean enabled) {
            applyConfigButton.setEnabled(enabled);
        }

        private void startCheckConfigDirtyTimer() {
            // Each tick asks the presenter to refresh the config state; 3000 ms means roughly one
            // server request every three seconds while the grid is shown.
            checkConfigDirtyTimer = new Timer() {
                @Override
                public void run() {
                    getUiHandlers().onConfigStateRefresh();
                }
            };
            checkConfigDirtyTimer.scheduleRepeating(3000);
        }

        private void stopCheckConfigDirtyTimer() {
            if (checkConfigDirtyTimer == null) {
                return;
            }
            checkConfigDirtyTimer.cancel();
            checkConfigDirtyTimer = null;
        }
    }

    /**
     * Registers itself as the view's UI handlers, so button clicks, list saves and timer ticks all
     * arrive in this presenter.
     */
    @Inject
    public ChannelGridPresenter(
            EventBus eventBus,
            View view,
            ResourceDelegate<ChannelResource> resourceDelegate,
            ChannelProperties properties,
            ChannelGridMessages channelGridMessages) {
        super(eventBus, view, Channel.class, resourceDelegate, properties);

        this.view = view;
        this.messages = channelGridMessages;

        super.setMessages(messages);
        view.setUiHandlers(this);

        view.setDefaultOrderEnabled(false);
    }

    @Override
    protected void onBind() {
        super.onBind();

        // A button click triggers applyConfig; the registration is tied to the presenter's
        // lifecycle through registerHandler.
        registerHandler(view.
                addApplyConfigButtonSelectHandler(event -> applyConfig()));

        // Any display-number change published on the event bus leads to
        // onChannelDisplayNumberChange, which reloads the grid.
        addRegisteredHandler(ChannelDisplayNumberChangeEvent.getType(), this);
    }

    @Override
    protected RestPagingLoader<Channel, Integer, ChannelResource> createRestPagingLoader() {
        // Initial load configuration: a single ascending sort on the display-number property path.
        LoadConfig loadConfig = new LoadConfigBean();
        ArrayList<SortInfo> sortInfoList = new ArrayList<>();
        sortInfoList.add(new SortInfoBean(((ChannelProperties) propertyAccess).displayNumber().getPath(), SortDir.ASC));
        loadConfig.setSortInfo(sortInfoList);
        return new RestPagingLoader<>(new RestProxy<>(resourceDelegate), loadConfig);
    }

    @Override
    protected void onReveal() {
        super.onReveal();
        // Applying first and polling second means the first tick already reports state after the
        // apply request was sent; onHide stops the timer, so no polls run while the grid is
        // hidden.
        applyConfig();
        view.startCheckConfigDirtyTimer();
    }

    @Override
    protected void onHide() {
        super.onHide();
        view.stopCheckConfigDirtyTimer();
    }

    @Override
    public void onSaveOrderedList(AsyncCallback callback, List<Channel> entityList) {
    }

    /**
     * Called on every timer tick; a successful Boolean reply becomes the button's enabled state,
     * while a failed call leaves the button unchanged.
     */
    @Override
    public void onConfigStateRefresh() {
        ((ChannelResource) resourceDelegate
                .withCallback(new AsyncCallback<Boolean>() {
                    @Override
                    public void onFailure(Throwable caught) {
                        //ignore
                    }

                    @Override
                    public void onSuccess(Boolean result) {
                        view.toggleApplyConfigButton(result);
                    }
                })).checkConfigChanged();
    }

    /**
     * Sent without a callback, so the button does not change here; its state follows on the next
     * polling tick.
     */
    private void applyConfig() {
        ((ChannelResource) resourceDelegate
                .withoutCallback()).applyConfig();
    }

    @Override
    public void onChannelDisplayNumberChange(ChannelDisplayNumberChangeEvent event) {
        // Reloads with the loader's current configuration, so the grid shows the new display
        // order.
        loader.load();
    }
}
