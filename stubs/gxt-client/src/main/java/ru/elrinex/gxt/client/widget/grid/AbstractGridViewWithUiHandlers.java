// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.widget.grid;

import com.gwtplatform.mvp.client.HasUiHandlers;
import com.gwtplatform.mvp.client.UiHandlers;
import com.sencha.gxt.core.client.ValueProvider;

import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;

/**
 * {@link AbstractGridView} with the UiHandlers of its presenter.
 */
public abstract class AbstractGridViewWithUiHandlers<T, ID, G extends ImprovedGrid<T>, H extends UiHandlers>
        extends AbstractGridView<T, ID, G> implements HasUiHandlers<H> {

    private H uiHandlers;

    public AbstractGridViewWithUiHandlers(G grid) {
        super(grid);
    }

    public AbstractGridViewWithUiHandlers(G grid, ValueProvider<T, ?> orderProperty) {
        super(grid, orderProperty);
    }

    @Override
    public void setUiHandlers(H uiHandlers) {
        this.uiHandlers = uiHandlers;
    }

    public H getUiHandlers() {
        return uiHandlers;
    }
}
