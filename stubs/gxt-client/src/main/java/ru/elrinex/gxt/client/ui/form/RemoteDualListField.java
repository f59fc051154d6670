// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.ui.form;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gwt.cell.client.TextCell;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.InsertPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;
import com.gwtplatform.dispatch.rest.delegates.client.ResourceDelegate;
import com.sencha.gxt.core.client.ValueProvider;
import com.sencha.gxt.data.shared.ListStore;
import com.sencha.gxt.data.shared.ModelKeyProvider;
import com.sencha.gxt.data.shared.loader.FilterConfig;
import com.sencha.gxt.widget.core.client.form.DualListField;

import ru.elrinex.gxt.client.data.loader.LoadConfigBean;
import ru.elrinex.gxt.client.data.loader.RestPagingLoader;
import ru.elrinex.gxt.client.dispatch.rest.RestProxy;
import ru.elrinex.gxt.shared.dispatch.rest.AbstractCrudResource;

/**
 * Dual list (available / selected) of the items of a resource; its value is the list of selected items. The items
 * are loaded (with the filter configs of the field) each time the field is shown. Items are matched by key, so the
 * entities of the edited value need not be the loaded instances.
 */
public class RemoteDualListField<T, ID, R extends AbstractCrudResource<T, ID>> extends DualListField<T, String> {

    protected final Label fromLabel = new Label();
    protected final Label toLabel = new Label();

    private final ModelKeyProvider<T> keyProvider;
    private final RestPagingLoader<T, ID, R> loader;
    private final List<FilterConfig> filterConfigs = new ArrayList<FilterConfig>();
    private List<T> loaded = new ArrayList<T>();

    public RemoteDualListField(ModelKeyProvider<T> keyProvider, ValueProvider<T, String> valueProvider,
            ResourceDelegate<R> resourceDelegate) {
        super(new ListStore<T>(keyProvider), new ListStore<T>(keyProvider), valueProvider, new TextCell());
        this.keyProvider = keyProvider;
        setEnableDnd(true);
        putLabelAbove(fromLabel, getFromView());
        putLabelAbove(toLabel, getToView());

        loader = new RestPagingLoader<T, ID, R>(new RestProxy<T, ID, R>(resourceDelegate), new LoadConfigBean(0, 0));
        loader.addBeforeLoadHandler(event -> event.getLoadConfig().getFilters().addAll(filterConfigs));
        loader.addLoadHandler(event -> {
            loaded = new ArrayList<T>(event.getLoadResult().getData());
            setValue(getValue());
        });
    }

    private static void putLabelAbove(Label label, Widget view) {
        Widget parent = view.getParent();
        if (parent instanceof InsertPanel) {
            int index = ((InsertPanel) parent).getWidgetIndex(view);
            FlowPanel box = new FlowPanel();
            box.add(label);
            box.add(view);
            ((InsertPanel) parent).insert(box, index);
        }
    }

    @Override
    protected void onAttach() {
        super.onAttach();
        reloadData();
    }

    public void reloadData() {
        loader.load();
    }

    public void addFilterConfig(FilterConfig filterConfig) {
        filterConfigs.add(filterConfig);
    }

    public List<FilterConfig> getFilterConfig() {
        return filterConfigs;
    }

    /**
     * Selects the items of the value (by key); the loaded items not in it are the available ones.
     */
    @Override
    public void setValue(List<T> value) {
        if (keyProvider == null) {
            super.setValue(value);
            return;
        }
        Map<String, T> all = new LinkedHashMap<String, T>();
        for (T item : loaded != null ? loaded : new ArrayList<T>()) {
            all.put(keyProvider.getKey(item), item);
        }
        List<T> selected = new ArrayList<T>();
        if (value != null) {
            for (T item : value) {
                String key = keyProvider.getKey(item);
                T known = all.remove(key);
                selected.add(known != null ? known : item);
            }
        }
        getFromStore().replaceAll(new ArrayList<T>(all.values()));
        getToStore().replaceAll(selected);
    }
}
