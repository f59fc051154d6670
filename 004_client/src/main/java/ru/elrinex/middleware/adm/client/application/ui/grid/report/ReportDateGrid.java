/*
 * Lists report dates for either a right holder or a provider. A ReportDateRefreshEvent clears the
 * store and asks the REST delegate for the dates of the event's entity, and a shared callback
 * fills the store. The toolbar button only asks the server to refresh the report and does not
 * reload the list. The event handler is registered at construction and is removed and re-added as
 * the panel detaches and reattaches. The toolbar and grid are built once, on the first asWidget
 * call.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid.report;

import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.google.web.bindery.event.shared.HandlerRegistration;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.widget.core.client.button.TextButton;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.GridView;
import com.sencha.gxt.widget.core.client.toolbar.ToolBar;

import java.util.ArrayList;
import java.util.List;

import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.event.ReportDateRefreshEvent;
import ru.elrinex.middleware.adm.client.application.ui.callback.AddAllAsyncCallback;
import ru.elrinex.middleware.adm.client.application.ui.cell.DownloadClientItemCell;
import ru.elrinex.middleware.adm.client.application.ui.cell.DownloadClientItemValueProvider;
import ru.elrinex.middleware.adm.client.rest.RestParams;
import ru.elrinex.middleware.api.admin.resource.report.ReportResource;
import ru.elrinex.middleware.model.report.DownloadClientItem;

public class ReportDateGrid implements IsWidget {

    private final List<HandlerRegistration> handlers = new ArrayList<>();
    private final EventBus eventBus;
    private final AdmMessages admMessages;
    private final RestParams restParams;
    private final ListStore<DownloadClientItem> listStore;
    private final ResourceDelegate<ReportResource> reportResourceResourceDelegate;
    /**
     * One callback, bound to the store, is reused for every load instead of creating one per
     * request.
     */
    private final AddAllAsyncCallback<DownloadClientItem> reportClientItemCallback;
    private VerticalLayoutContainer panel;

    @Inject
    public ReportDateGrid(AdmMessages admMessages,
                          RestParams restParams,
                          EventBus eventBus,
                          ResourceDelegate<ReportResource> reportResourceResourceDelegate) {

        this.eventBus = eventBus;
        this.admMessages = admMessages;
        this.restParams = restParams;
        this.reportResourceResourceDelegate = reportResourceResourceDelegate;

        listStore = new ListStore<>(reportClientItem -> String.valueOf(reportClientItem.getId()));
        this.reportClientItemCallback = new AddAllAsyncCallback<>(listStore);

        // Registered at construction, so the attach handler below finds the list non-empty on the
        // first attach and adds nothing.
        handlers.add(eventBus.addHandler(ReportDateRefreshEvent.TYPE, this::loadData));
    }

    private void loadData(ReportDateRefreshEvent reportDateRefreshEvent) {

        // Clearing first keeps the dates of the previous entity out of the new result.
        listStore.clear();

        // The event's flag picks the endpoint: a right-holder event for entity 7 calls
        // dateAccountByRightHolder(7), and any other event calls dateAccountByProvider(7).
        if (reportDateRefreshEvent.isRightHolder()) {
            reportResourceResourceDelegate.withCallback(reportClientItemCallback).dateAccountByRightHolder(reportDateRefreshEvent.getEntityId());
        }
        else {
            reportResourceResourceDelegate.withCallback(reportClientItemCallback).dateAccountByProvider(reportDateRefreshEvent.getEntityId());
        }
    }

    @Override
    public Widget asWidget() {
        if (panel == null) {

            panel = new VerticalLayoutContainer();

            // Handlers are removed on detach and added again when the grid is reattached.
            panel.addAttachHandler(event -> {
                if (!event.isAttached()) {
                    handlers.forEach(HandlerRegistration::removeHandler);
                    handlers.clear();
                }
                else if (handlers.isEmpty()) {
                    // The isEmpty check prevents a duplicate registration.
                    handlers.add(eventBus.addHandler(ReportDateRefreshEvent.TYPE, this::loadData));
                }
            });

            TextButton refreshButton = new TextButton(admMessages.refreshReport());

            // No callback is attached, so the grid does not change on this click; new dates appear
            // only after the next ReportDateRefreshEvent.
            refreshButton.addSelectHandler(selectEvent -> reportResourceResourceDelegate.withoutCallback().refreshReport());

            ToolBar toolBar = new ToolBar();

            toolBar.add(refreshButton);

            // The toolbar takes full width and 10% of the height, leaving 90% to the grid.
            panel.add(toolBar, new VerticalLayoutContainer.VerticalLayoutData(1, 0.1));

            // The value provider yields the whole item, and the cell renders it using the REST
            // parameters.
            ColumnConfig<DownloadClientItem, DownloadClientItem> timestampColumn = new ColumnConfig<>(new DownloadClientItemValueProvider(), 200, admMessages.reportAccountTimestampAtColumn());

            timestampColumn.setCell(new DownloadClientItemCell(restParams));

            List<ColumnConfig<DownloadClientItem, ?>> columns = new ArrayList<>();

            columns.add(timestampColumn);

            ColumnModel<DownloadClientItem> columnModel = new ColumnModel<>(columns);

            GridView<DownloadClientItem> gridView = new GridView<>();

            // Auto fill stretches the single 200-wide column to the full width of the grid.
            gridView.setAutoFill(true);

            Grid<DownloadClientItem> dataGrid = new Grid<>(listStore, columnModel, gridView);

            panel.add(dataGrid, new VerticalLayoutContainer.VerticalLayoutData(1, 0.9));
        }
        return panel;
    }
}
