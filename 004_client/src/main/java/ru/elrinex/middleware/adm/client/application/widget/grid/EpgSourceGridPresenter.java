/*
 * Adds import control and live import progress to the EPG source grid. The view puts a start and a
 * stop button on the toolbar; the presenter builds one EpgImportGridAction for each and attaches
 * it both to its button in onBind and to the grid context menu in makeContextMenu. onReveal loads
 * the statuses at once and starts a repeating timer that reloads them, and onHide cancels that
 * timer. Each successful load hands the whole status list to the grid.
 */
package ru.elrinex.middleware.adm.client.application.widget.grid;

import com.google.gwt.user.client.Timer;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;

import java.util.List;

import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.ui.ActionTextButton;
import ru.elrinex.gxt.client.ui.grid.menu.GridContextMenu;
import ru.elrinex.gxt.client.widget.grid.AbstractGridPresenter;
import ru.elrinex.gxt.client.widget.grid.AbstractGridView;
import ru.elrinex.middleware.adm.client.action.grid.EpgImportGridAction;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.grid.EpgSourceGrid;
import ru.elrinex.middleware.adm.client.application.widget.editor.epg_source.EpgSourceEditorPresenter;
import ru.elrinex.middleware.adm.client.data.properties.EpgSourceProperties;
import ru.elrinex.middleware.api.admin.dto.EpgSourceImportStatus;
import ru.elrinex.middleware.api.admin.resource.EpgSourceResource;
import ru.elrinex.middleware.model.EpgSource;

/**
 * Grid of EPG sources. The toolbar and the context menu start and cancel the import of the
 * selected sources; while the grid is shown it asks the server every 3 s for the import statuses
 * and shows their progress.
 */
public class EpgSourceGridPresenter
        extends AbstractGridPresenter<EpgSource, Integer, EpgSourceResource, EpgSourceEditorPresenter> {

    /**
     * Toolbar view; the two buttons are package-private so the presenter can attach the actions to
     * them in onBind.
     */
    static class View extends AbstractGridView<EpgSource, Integer, EpgSourceGrid> {
        ActionTextButton startImportButton;
        ActionTextButton stopImportButton;

        @Inject
        public View(EpgSourceGrid grid, ActionTextButton startImportButton, ActionTextButton stopImportButton,
                    AdmMessages messages) {
            super(grid);
            this.startImportButton = startImportButton;
            this.stopImportButton = stopImportButton;
            // The buttons get the same message texts the presenter gives the matching actions, so
            // the toolbar and menu labels agree.
            startImportButton.setText(messages.epgSource_startImport());
            stopImportButton.setText(messages.epgSource_stopImport());
            topToolBar.add(startImportButton);
            topToolBar.add(stopImportButton);
        }
    }

    /**
     * Typed as the nested View so the import buttons and the EpgSourceGrid from getGrid are
     * reachable.
     */
    private final View view;
    private final EpgImportGridAction startImport;
    private final EpgImportGridAction stopImport;
    /**
     * Non-null only between onReveal and onHide.
     */
    private Timer statusTimer;

    @Inject
    public EpgSourceGridPresenter(EventBus eventBus, View view, AdmMessages messages,
                                  ResourceDelegate<EpgSourceResource> resourceDelegate,
                                  EpgSourceProperties properties) {
        super(eventBus, view, EpgSource.class, resourceDelegate, properties);
        this.view = view;
        // Each action gets this presenter and a function that calls the resource for one id; the
        // start call always passes false as its second argument.
        startImport = new EpgImportGridAction(this, messages, messages.epgSource_startImport(),
                (resource, id) -> resource.startImport(id, false));
        stopImport = new EpgImportGridAction(this, messages, messages.epgSource_stopImport(), EpgSourceResource::stopImport);
    }

    @Override
    protected void onBind() {
        super.onBind();
        // registerHandler ties these registrations to the presenter's binding, so they are removed
        // when it is unbound.
        registerHandler(view.startImportButton.addAction(startImport));
        registerHandler(view.stopImportButton.addAction(stopImport));
    }

    @Override
    protected void makeContextMenu() {
        super.makeContextMenu();
        GridContextMenu gridContextMenu = view.getGridContextMenu();
        // The separator sets the import items apart from those added by super.makeContextMenu.
        gridContextMenu.addSeparator();
        handlerRegistrations.add(gridContextMenu.addMenuItem(startImport));
        handlerRegistrations.add(gridContextMenu.addMenuItem(stopImport));
    }

    @Override
    protected void onReveal() {
        super.onReveal();
        // Loads once right away, so the statuses show without waiting for the first timer tick.
        refreshImportStatuses();
        statusTimer = new Timer() {
            @Override
            public void run() {
                refreshImportStatuses();
            }
        };
        // Repeats every 3000 ms until onHide cancels it; each run sends a new request whether or
        // not the previous one has answered.
        statusTimer.scheduleRepeating(3000);
    }

    @Override
    protected void onHide() {
        super.onHide();
        // No status requests are sent while the grid is hidden.
        if (statusTimer != null) {
            statusTimer.cancel();
            // Nulling the field records that no timer is running.
            statusTimer = null;
        }
    }

    /**
     * Reads the import statuses of all sources and shows them in the grid. A failure leaves the
     * shown statuses as they were; the next tick tries again.
     */
    public void refreshImportStatuses() {
        // The callback is set on the delegate just before getAllSourcesStatus, so this request
        // reports to it.
        resourceDelegate.withCallback(new RestCallback<List<EpgSourceImportStatus>>() {
            @Override
            public void onFailure(Throwable caught) {
            }

            @Override
            public void onSuccess(List<EpgSourceImportStatus> result) {
                // The whole list from the server goes to the grid on each success.
                view.getGrid().setImportStatuses(result);
            }
        }).getAllSourcesStatus();
    }
}
