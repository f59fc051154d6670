/*
 * Shows provider free-channel rows and, on request, makes them editable. The constructor adds id,
 * provider-name, device-type and tariff columns with no filters and applies the builder.
 * setGridEditable attaches row editing with combo-box editors for the device-type and tariff
 * columns only. New rows get their provider from the provider editor at creation time, so
 * setGridEditable needs a ProviderEditorView whose entity can be flushed.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;

import ru.elrinex.gxt.client.ui.cell.SafeStringCell;
import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.gxt.client.ui.grid.RowEditingImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.DeviceTypeComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.TarifComboBox;
import ru.elrinex.middleware.adm.client.application.widget.editor.provider.ProviderEditorView;
import ru.elrinex.middleware.adm.client.data.properties.ProviderFreeChannelProperties;
import ru.elrinex.middleware.adm.client.data.properties.ProviderProperties;
import ru.elrinex.middleware.model.DeviceType;
import ru.elrinex.middleware.model.ProviderFreeChannel;
import ru.elrinex.middleware.model.Tarif;

/**
 * Grid of a provider's free channels: which tariff a device of a given type gets for free.
 */
public class ProviderFreeChannelGrid extends ImprovedGrid<ProviderFreeChannel> {

    private ColumnConfig<ProviderFreeChannel, Integer> idColumnConfig;
    private ColumnConfig<ProviderFreeChannel, String> providerNameColumnConfig;
    private ColumnConfig<ProviderFreeChannel, DeviceType> deviceTypeColumnConfig;
    private ColumnConfig<ProviderFreeChannel, Tarif> tarifColumnConfig;

    @Inject
    public ProviderFreeChannelGrid(AdmMessages messages,
                                   ProviderFreeChannelProperties properties,
                                   ProviderProperties providerProperties) {
        super(properties.key());

        ImprovedGrid.Builder<ProviderFreeChannel> builder = new ImprovedGrid.Builder<>(this);
        idColumnConfig = builder.addIdColumn(properties.id());
        // properties.provider() is chained with providerProperties.providerName(), so the column
        // shows the provider's name as text.
        providerNameColumnConfig = builder.addColumn(messages.provider(), 150, properties.provider(), providerProperties.providerName());
        deviceTypeColumnConfig = builder.addColumn(messages.deviceType(), 200, properties.deviceType());
        // The column keeps DeviceType objects as its values, and SafeStringCell renders each
        // through getDeviceType; keeping the object type lets the combo-box editor set a
        // DeviceType directly.
        deviceTypeColumnConfig.setCell(new SafeStringCell<>(DeviceType::getDeviceType));
        tarifColumnConfig = builder.addColumn(messages.tarif(), 200, properties.tarif());
        // Likewise the tariff column holds Tarif objects, drawn by their getName text.
        tarifColumnConfig.setCell(new SafeStringCell<>(Tarif::getName));
        builder.setAutoExpandColumn(properties.tarif());

        // apply runs only after every column and the auto-expand column are registered.
        builder.apply(this);
    }

    /**
     * Lets the rows be added and edited in the provider editor. A new row belongs to the provider
     * being edited.
     */
    public void setGridEditable(ProviderEditorView editorView, DeviceTypeComboBox deviceTypeComboBox,
                                TarifComboBox tarifComboBox) {
        // createEntity runs for each row added through the editor. It flushes the provider editor
        // via driverFlushEntity and sets the result as the row's provider, so the new row refers
        // to the provider as currently edited.
        RowEditingImprovedGrid<ProviderFreeChannel> gridEditing = new RowEditingImprovedGrid<ProviderFreeChannel>(this) {
            @Override
            public ProviderFreeChannel createEntity() {
                ProviderFreeChannel item = new ProviderFreeChannel();
                item.setProvider(editorView.driverFlushEntity());
                return item;
            }
        };
        // Both combo boxes are set not to allow a blank value, so an empty device type or tariff
        // marks the field invalid.
        deviceTypeComboBox.setAllowBlank(false);
        tarifComboBox.setAllowBlank(false);
        // Only these two columns get editors; the id and provider-name columns stay read-only
        // during row editing.
        gridEditing.addEditor(deviceTypeColumnConfig, deviceTypeComboBox);
        gridEditing.addEditor(tarifColumnConfig, tarifComboBox);
    }

    public ColumnConfig<ProviderFreeChannel, Integer> getIdColumnConfig() {
        return idColumnConfig;
    }

    public ColumnConfig<ProviderFreeChannel, String> getProviderNameColumnConfig() {
        return providerNameColumnConfig;
    }

    public ColumnConfig<ProviderFreeChannel, DeviceType> getDeviceTypeColumnConfig() {
        return deviceTypeColumnConfig;
    }

    public ColumnConfig<ProviderFreeChannel, Tarif> getTarifColumnConfig() {
        return tarifColumnConfig;
    }
}
