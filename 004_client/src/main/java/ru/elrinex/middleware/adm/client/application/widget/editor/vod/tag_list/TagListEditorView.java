/*
 * Builds the edit form for a TagList from its UiBinder template and connects it to the GWT Editor
 * driver, which moves the entity's name and tags between the bean and the fields. Guice supplies
 * the binder, driver, messages and dual-list field, and the constructor binds the widget tree
 * before it initialises the driver.
 */
package ru.elrinex.middleware.adm.client.application.widget.editor.vod.tag_list;

import com.google.gwt.editor.client.SimpleBeanEditorDriver;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Widget;
import com.google.inject.Inject;
import com.google.web.bindery.event.shared.EventBus;
import com.sencha.gxt.widget.core.client.form.TextField;

import ru.elrinex.gxt.client.widget.editor.AbstractEditorView;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.TagDualListField;
import ru.elrinex.middleware.model.vod.TagList;

/**
 * Form for a VOD tag list: its name and the tags it holds.
 */
public class TagListEditorView extends AbstractEditorView<TagList, Integer> {

    interface Binder extends UiBinder<Widget, TagListEditorView> {
    }

    /**
     * Editor driver whose sub-editors are this view's fields name and tags.
     */
    interface Driver extends SimpleBeanEditorDriver<TagList, TagListEditorView> {
    }

    @UiField
    TextField name;

    /**
     * provided = true makes UiBinder use the injected instance, so it is set before
     * createAndBindUi.
     */
    @UiField(provided = true)
    TagDualListField tags;

    protected AdmMessages messages;

    @Inject
    TagListEditorView(Binder binder, EventBus eventBus, Driver driver, AdmMessages messages,
                      TagDualListField tagDualListField) {
        super(eventBus, driver);
        this.messages = messages;
        this.tags = tagDualListField;
        initWidget(binder.createAndBindUi(this));
        // Runs after createAndBindUi because the driver reads the editor fields, which stay null
        // until UiBinder has filled them.
        driver.initialize(this);
    }

    @Override
    public String getWindowHeading(TagList entity) {
        // A null id means the entity has not been saved yet.
        if (entity.getId() == null) {
            // For example, an unsaved list gets the plain new-entity text, and a saved list named
            // Kids gets the edit text followed by ": Kids".
            return messages.newEntity();
        }
        return messages.edit() + ": " + entity.getName();
    }
}
