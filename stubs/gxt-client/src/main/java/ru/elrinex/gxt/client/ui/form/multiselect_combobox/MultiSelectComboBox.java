// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.ui.form.multiselect_combobox;

import java.util.ArrayList;
import java.util.List;

import com.sencha.gxt.cell.core.client.form.ComboBoxCell;
import com.sencha.gxt.core.client.Style.SelectionMode;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.LabelProvider;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.widget.core.client.ListView;
import com.sencha.gxt.widget.core.client.form.AdapterField;

/**
 * Field of a list of items chosen from the items of a store (shown as a list with multiple selection); its value is
 * the list of selected items. {@code getCell().getStore()} is that store.
 */
public class MultiSelectComboBox<T> extends AdapterField<List<T>> {

    private final ComboBoxCell<T> cell;
    private final ListView<T, String> listView;

    public MultiSelectComboBox(ListStore<T> store, final LabelProvider<T> labelProvider) {
        super(new ListView<T, String>(store, new ValueProvider<T, String>() {
            @Override
            public String getValue(T object) {
                return labelProvider.getLabel(object);
            }

            @Override
            public void setValue(T object, String value) {
            }

            @Override
            public String getPath() {
                return "";
            }
        }));
        this.cell = new ComboBoxCell<T>(store, labelProvider);
        @SuppressWarnings("unchecked")
        ListView<T, String> view = (ListView<T, String>) getWidget();
        this.listView = view;
        listView.getSelectionModel().setSelectionMode(SelectionMode.SIMPLE);
        listView.setHeight(100);
    }

    public ComboBoxCell<T> getCell() {
        return cell;
    }

    @Override
    public List<T> getValue() {
        return new ArrayList<T>(listView.getSelectionModel().getSelectedItems());
    }

    @Override
    public void setValue(List<T> value) {
        listView.getSelectionModel().deselectAll();
        if (value != null) {
            List<T> selected = new ArrayList<T>();
            for (T item : value) {
                T stored = listView.getStore().findModel(item);
                if (stored != null) {
                    selected.add(stored);
                }
            }
            listView.getSelectionModel().select(selected, false);
        }
    }
}
