// Stand-in of the maker's GXT client library (ru.elrinex.gxt.client), written from its callers in the admin client.
package ru.elrinex.gxt.client.widget.editor;

import com.google.gwt.editor.client.Editor;
import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.web.bindery.event.shared.EventBus;
import com.gwtplatform.mvp.client.HasUiHandlers;
import com.gwtplatform.mvp.client.UiHandlers;

/**
 * {@link AbstractEditorView} with the UiHandlers of its presenter.
 */
public abstract class AbstractEditorViewWithUiHandlers<T, ID, H extends UiHandlers> extends AbstractEditorView<T, ID>
        implements HasUiHandlers<H> {

    private H uiHandlers;

    public AbstractEditorViewWithUiHandlers(EventBus eventBus, SimpleBeanEditorDriver<T, ? extends Editor<T>> driver) {
        super(eventBus, driver);
    }

    @Override
    public void setUiHandlers(H uiHandlers) {
        this.uiHandlers = uiHandlers;
    }

    public H getUiHandlers() {
        return uiHandlers;
    }
}
