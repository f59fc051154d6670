/*
 * Lists the key-pair archives of one provider and uploads a new archive for it. A
 * ProviderChangedEvent stores the provider id, points the upload form at that provider's import
 * path and reloads the list through the REST delegate. Choosing a file submits the multipart form
 * at once, and when the submit completes the list is loaded again. The event handler is registered
 * in the constructor and is removed and re-added as the panel detaches and reattaches. The form,
 * upload field and grid are built once, on the first asWidget call.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid.provider_key;

import com.google.gwt.user.client.ui.IsWidget;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.google.web.bindery.event.shared.HandlerRegistration;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.core.client.util.Padding;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.widget.core.client.container.VBoxLayoutContainer;
import com.sencha.gxt.widget.core.client.container.VerticalLayoutContainer;
import com.sencha.gxt.widget.core.client.form.FieldLabel;
import com.sencha.gxt.widget.core.client.form.FileUploadField;
import com.sencha.gxt.widget.core.client.form.FormPanel;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.Grid;
import com.sencha.gxt.widget.core.client.grid.GridView;

import java.util.ArrayList;
import java.util.List;

import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.event.ProviderChangedEvent;
import ru.elrinex.middleware.adm.client.application.ui.Defaults;
import ru.elrinex.middleware.adm.client.application.ui.callback.AddAllAsyncCallback;
import ru.elrinex.middleware.adm.client.application.ui.cell.DownloadClientItemCell;
import ru.elrinex.middleware.adm.client.application.ui.cell.DownloadClientItemValueProvider;
import ru.elrinex.middleware.adm.client.rest.RestParams;
import ru.elrinex.middleware.api.admin.resource.signature.ProviderKeyResource;
import ru.elrinex.middleware.model.report.DownloadClientItem;

public class ProviderKeyWidget implements IsWidget {

    private final AdmMessages admMessages;
    private final RestParams restParams;
    /**
     * Rows are keyed by their id as a string; the grid built in asWidget shows this same store.
     */
    private final ListStore<DownloadClientItem> listStore;
    private final ResourceDelegate<ProviderKeyResource> providerKeyResourceDelegate;
    private final List<HandlerRegistration> handlers = new ArrayList<>();
    private final EventBus eventBus;

    private VerticalLayoutContainer panel;
    private FormPanel form;
    /**
     * Stays 0 until the first ProviderChangedEvent; the submit-complete reload uses whatever id is
     * current then.
     */
    private int providerId;
    private FileUploadField fileUploadField;

    @Inject
    public ProviderKeyWidget(RestParams restParams,
                             EventBus eventBus,
                             AdmMessages admMessages,
                             ResourceDelegate<ProviderKeyResource> providerKeyResourceDelegate) {

        this.admMessages = admMessages;
        this.restParams = restParams;
        this.eventBus = eventBus;

        listStore = new ListStore<>(reportClientItem -> String.valueOf(reportClientItem.getId()));
        this.providerKeyResourceDelegate = providerKeyResourceDelegate;

        // Registered at construction, before any attach, so the handler list is not empty when the
        // panel first attaches.
        handlers.add(eventBus.addHandler(ProviderChangedEvent.TYPE, this::onChangeEvent));
    }

    private void onChangeEvent(ProviderChangedEvent providerChangedEvent) {
        this.providerId = providerChangedEvent.getEntityId();
        // The form and the upload field used here and in loadData are created in asWidget. For
        // provider 5, the action becomes the REST base path followed by the import path for 5, so
        // the next upload goes to that provider.
        form.setAction(restParams.getPath() + ProviderKeyResource.getImportPath(providerId));
        loadData(providerId);
    }

    private void loadData(int providerId) {
        listStore.clear();
        // The store is cleared first, so rows of the previous provider do not mix with the new
        // result.
        providerKeyResourceDelegate.withCallback(new AddAllAsyncCallback<>(listStore)).list(providerId);

        // The field is enabled and reset right after the request is sent, without waiting for the
        // response; reset drops the file chosen for the last upload.
        fileUploadField.setEnabled(true);
        fileUploadField.reset();
    }

    @Override
    public Widget asWidget() {
        if (panel == null) {

            panel = new VerticalLayoutContainer();

            // Handlers are removed on detach and registered again on reattach, so a reattached
            // widget still gets provider changes.
            panel.addAttachHandler(event -> {
                if (!event.isAttached()) {
                    handlers.forEach(HandlerRegistration::removeHandler);
                    handlers.clear();
                } else if (handlers.isEmpty()) {
                    handlers.add(eventBus.addHandler(ProviderChangedEvent.TYPE, this::onChangeEvent));
                }
            });

            form = new FormPanel();
            form.setEncoding(FormPanel.Encoding.MULTIPART);
            form.setMethod(FormPanel.Method.POST);
            // After each upload the list is reloaded for the current provider, and loadData also
            // re-enables the field.
            form.addSubmitCompleteHandler(event -> loadData(providerId));

            fileUploadField = new FileUploadField();
            // The uploaded file is sent as the multipart part named file.
            fileUploadField.setName("file");
            fileUploadField.setAllowBlank(false);
            // Picking a file uploads it straight away; the field is disabled until loadData runs,
            // so no second upload starts meanwhile.
            fileUploadField.addChangeHandler(event -> {
                fileUploadField.setEnabled(false);
                form.submit();
            });
            // Disabled until a provider is chosen, because the form has no action before that.
            fileUploadField.setEnabled(false);
            FieldLabel fieldLabel = new FieldLabel(fileUploadField, admMessages.providerKeyPairZip());
            fieldLabel.setLabelWidth(Defaults.FORM_LABEL_WIDTH);

            VBoxLayoutContainer container = new VBoxLayoutContainer(VBoxLayoutContainer.VBoxLayoutAlign.STRETCH);
            container.add(fieldLabel);
            container.setPadding(new Padding(0, 0, Defaults.FORM_MARGIN, 0));
            form.add(container);

            // Values up to 1 are fractions of the container, so the form takes full width and 10%
            // of the height and the grid takes the other 90%.
            panel.add(form, new VerticalLayoutContainer.VerticalLayoutData(1, 0.1));

            // The value provider yields the whole item, so the cell renders from the item itself
            // and uses the REST parameters.
            ColumnConfig<DownloadClientItem, DownloadClientItem> timestampColumn = new ColumnConfig<>(new DownloadClientItemValueProvider(), 200, admMessages.providerKeyPairCreateDate());

            timestampColumn.setCell(new DownloadClientItemCell(restParams));

            List<ColumnConfig<DownloadClientItem, ?>> columns = new ArrayList<>();

            columns.add(timestampColumn);

            ColumnModel<DownloadClientItem> columnModel = new ColumnModel<>(columns);

            GridView<DownloadClientItem> gridView = new GridView<>();

            gridView.setAutoFill(true);

            Grid<DownloadClientItem> dataGrid = new Grid<>(listStore, columnModel, gridView);

            panel.add(dataGrid, new VerticalLayoutContainer.VerticalLayoutData(1, 0.9));
        }
        return panel;
    }
}
