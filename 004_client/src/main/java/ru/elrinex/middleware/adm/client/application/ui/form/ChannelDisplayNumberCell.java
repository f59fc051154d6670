/*
 * Edits a channel's display number as a plain Integer while showing a remote combo box of number
 * cells. The constructor builds a box keyed by display number and replaces its data source with a
 * proxy that pages through getChannelDisplayNumberGrid. It then adds the box as this container's
 * child. setValue wraps a number in a bare Channel so the box can show it, and getValue unwraps
 * the Channel the box currently holds, so the editor framework only ever handles integers.
 */
package ru.elrinex.middleware.adm.client.application.ui.form;

import com.google.gwt.editor.client.LeafValueEditor;
import com.google.inject.Inject;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.data.shared.loader.PagingLoadConfig;
import com.sencha.gxt.widget.core.client.container.SimpleContainer;

import java.util.List;

import ru.elrinex.gxt.client.dispatch.rest.RestCallback;
import ru.elrinex.gxt.client.dispatch.rest.RestProxy;
import ru.elrinex.gxt.client.ui.form.RemoteComboBox;
import ru.elrinex.gxt.shared.data.loader.PagingListResponse;
import ru.elrinex.middleware.adm.client.data.properties.ChannelProperties;
import ru.elrinex.middleware.api.admin.resource.ChannelResource;
import ru.elrinex.middleware.model.Channel;

/**
 * Editor of a channel's display number. It offers the channel number cells of the server: each
 * cell shows its number and the channel that holds it, or only the number when it is free.
 */
public class ChannelDisplayNumberCell extends SimpleContainer implements LeafValueEditor<Integer> {

    /**
     * The empty braces at construction create an anonymous subclass; every read and write of the
     * edited value goes through this box.
     */
    private final RemoteComboBox<Channel, Integer, ChannelResource> comboBox;

    @Inject
    public ChannelDisplayNumberCell(ChannelProperties properties, ResourceDelegate<ChannelResource> resourceDelegate) {
        // Cells are keyed by their number, so a free cell and a taken one never share a key.
        comboBox = new RemoteComboBox<Channel, Integer, ChannelResource>(
                properties.keyDisplayNumber(), properties.displayNameDisplayNumberLabel(), resourceDelegate) {
        };
        // The offset arrives as an int and is widened to Long for the endpoint, while limit,
        // sorters and filters pass through unchanged; for example, offset 40 and limit 20 request
        // 40L and 20.
        comboBox.reloadData(new RestProxy<Channel, Integer, ChannelResource>(resourceDelegate) {
            @Override
            protected void executeRequest(RestCallback<PagingListResponse<Channel>> restCallback,
                                          PagingLoadConfig loadConfig, List<String> sorters, List<String> filters) {
                resourceDelegate.withCallback(restCallback).getChannelDisplayNumberGrid(
                        Long.valueOf(loadConfig.getOffset()), loadConfig.getLimit(), sorters, filters);
            }
        });
        // A typed number narrows the list to that cell; the server reads this filter by name.
        comboBox.setFilterField(properties.displayNumber().getPath());
        add(comboBox);
    }

    @Override
    public void setValue(Integer value) {
        // A null number clears the box rather than creating a Channel whose display number is
        // null.
        if (value == null) {
            comboBox.setValue(null);
            return;
        }
        // A cell with only the number stands for the value until the list is loaded.
        Channel cell = new Channel();
        cell.setDisplayNumber(value);
        comboBox.setValue(cell);
    }

    @Override
    public Integer getValue() {
        // The current value follows a pick not yet committed by a blur; before any pick it is the
        // value set above.
        Channel cell = comboBox.getCurrentValue();
        if (cell == null) {
            cell = comboBox.getValue();
        }
        // Returns null only when neither the pending pick nor the committed value holds a Channel.
        return cell == null ? null : cell.getDisplayNumber();
    }
}
