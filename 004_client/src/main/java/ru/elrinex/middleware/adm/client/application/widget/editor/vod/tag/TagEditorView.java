/*
 * Builds the form for a VOD Tag with a single name field. The constructor builds the widgets from
 * the template, then initializes the driver so the field binds to the tag's name property.
 * getWindowHeading gives the window title, using tag-specific messages.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vod.tag;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.model.vod.Tag;

public class TagEditorView extends AbstractEditorView<Tag, Integer> {

    /**
     * Generated driver tying the Tag name property to the name field.
     */
    interface Driver extends SimpleBeanEditorDriver<Tag, TagEditorView> {
    }

    interface Binder extends UiBinder<Widget, TagEditorView> {
    }

    @UiField
    TextField name;

    protected AdmMessages messages;

    /**
     * Package-private; Guice builds it.
     */
    @Inject
    TagEditorView(Binder binder, EventBus eventBus, Driver driver, AdmMessages messages) {
        super(eventBus, driver);
        this.messages = messages;

        initWidget(binder.createAndBindUi(this));
        // Runs after the template has created the name field.
        driver.initialize(this);
    }

    @Override
    public String getWindowHeading(Tag entity) {
        // A null id gives the new-tag text; a saved tag named Drama gives the tag text followed by
        // ": Drama".
        if (entity.getId() == null) {
            return messages.newTag();
        }
        return messages.tag() + ": " + entity.getName();
    }
}
