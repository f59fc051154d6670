/*
 * Edits a right holder through a GWT editor driver bound to a name field and a comment area, and
 * shows that holder's report dates in an injected grid. Editing a saved holder fires a
 * ReportDateRefreshEvent on the shared event bus, and the grid loads in response. The window
 * heading tells a new holder apart from an existing one by whether its id is null.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.right_holder;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.TextArea;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.event.ReportDateRefreshEvent;
import ru.elrinex.middleware.adm.client.application.ui.grid.report.ReportDateGrid;
import ru.elrinex.middleware.model.RightHolder;

public class RightHolderEditorView extends AbstractEditorView<RightHolder, Integer> {
    @UiField
    TextField rightholderName;
    @UiField
    TextArea rightholderComment;

    /**
     * Report dates of the edited right holder; it loads on ReportDateRefreshEvent.
     */
    @UiField(provided = true)
    ReportDateGrid reportGrid;

    protected AdmMessages messages;
    private EventBus eventBus;

    interface Binder extends UiBinder<Widget, RightHolderEditorView> {
    }

    interface Driver extends SimpleBeanEditorDriver<RightHolder, RightHolderEditorView> {
    }

    @Inject
    public RightHolderEditorView(
            Driver driver,
            EventBus eventBus,
            Binder binder,
            AdmMessages messages,
            ReportDateGrid reportGrid
    ) {
        // The base view gets the same bus and driver; the bus is also kept locally so edit can
        // fire the refresh event.
        super(eventBus, driver);
        this.messages = messages;
        this.eventBus = eventBus;
        // The grid is declared provided, so it must be assigned before createAndBindUi, which
        // reads the field instead of creating its own.
        this.reportGrid = reportGrid;
        initWidget(binder.createAndBindUi(this));
        // The driver is initialized only after binding, so it sees the UiBinder-created fields
        // rightholderName and rightholderComment as sub-editors of the matching RightHolder
        // properties.
        driver.initialize(this);
    }

    @Override
    public void edit(RightHolder value) {
        // The driver is loaded first, so the form shows the holder before the grid starts
        // reloading.
        super.edit(value);
        // Only a saved right holder has report dates to load.
        if (value.getId() != null) {
            eventBus.fireEvent(new ReportDateRefreshEvent(value));
        }
    }

    @Override
    public String getWindowHeading(RightHolder value) {
        // A null id marks an unsaved holder, which gets the generic heading; otherwise the heading
        // reads as the label, a colon, then the name, e.g. the label followed by ": Studio".
        if (value.getId() == null) {
            return messages.newRightHolder();
        }

        return messages.rightHolder() + ": " + value.getRightholderName();
    }
}
