/*
 * Builds a GXT grid of VodContentItem rows with id, caption, URL and two item-type columns, and
 * puts filters on the id, caption, URL and type-name columns. Each setGridEditable overload turns
 * the grid into a row-editing grid whose rows can be reordered by drag and drop. The overload is
 * picked by the editor view passed in, and new rows are bound to the entity flushed from that
 * view. Both overloads send row validation through the shared static validate, which checks that
 * caption, URL and type are not empty.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid.vod;

import com.google.inject.Inject;
import com.sencha.gxt.dnd.core.client.DND;
import com.sencha.gxt.dnd.core.client.GridDragSource;
import com.sencha.gxt.dnd.core.client.GridDropTarget;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.form.TextField;
import com.sencha.gxt.widget.core.client.form.validator.EmptyValidator;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import java.util.ArrayList;
import java.util.List;

import ru.elrinex.gxt.client.ui.cell.SafeStringCell;
import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.gxt.client.ui.grid.RowEditingImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.VodContentItemCaptionComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.VodContentItemTypeComboBox;
import ru.elrinex.middleware.adm.client.application.widget.editor.vod.vod_content.VodContentEditorView;
import ru.elrinex.middleware.adm.client.application.widget.editor.vod.vod_content_group.VodContentGroupEditorView;
import ru.elrinex.middleware.adm.client.data.properties.vod.VodContentItemProperties;
import ru.elrinex.middleware.adm.client.data.properties.vod.VodContentItemTypeProperties;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.model.vod.VodContentGroup;
import ru.elrinex.middleware.model.vod.VodContentItem;
import ru.elrinex.middleware.model.vod.VodContentItemType;

/**
 * Таблица элементов VOD-контента
 */
public class VodContentItemGrid extends ImprovedGrid<VodContentItem>
{
    /**
     * Carries the numeric filter; the VodContentEditorView overload hides this column.
     */
    private ColumnConfig<VodContentItem, Integer> idColumnConfig;

    private ColumnConfig<VodContentItem, String> urlColumnConfig;

    private ColumnConfig<VodContentItem, String> captionColumnConfig;

    /**
     * String column reached through itemType and then its name; it carries the type string filter
     * and is hidden, and cannot be shown again, once editing is enabled.
     */
    private ColumnConfig<VodContentItem, String> itemTypeNameColumnConfig;

    /**
     * Holds the VodContentItemType object itself, so this is the column that receives the type
     * combo box editor.
     */
    private ColumnConfig<VodContentItem, VodContentItemType> itemTypeColumnConfig;

    @Inject
    public VodContentItemGrid(
        AdmMessages messages,
        VodContentItemProperties properties,
        VodContentItemTypeProperties contentItemTypeProperties)
    {
        // The key provider from the properties gives the grid store its row identity.
        super(properties.key());
        ImprovedGrid.Builder builder = new ImprovedGrid.Builder(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        captionColumnConfig = builder.addColumn(messages.vodContentItem_caption(), 100, properties.caption());
        urlColumnConfig = builder.addColumn(messages.url(), 200, properties.url());
        // Two value providers are chained here: the item's type first, then that type's name. This
        // yields a plain string that StringFilter can match.
        itemTypeNameColumnConfig = builder.addColumn(messages.vodContentItem_itemType(), 50, properties.itemType(), contentItemTypeProperties.name());

        itemTypeColumnConfig = builder.addColumn(messages.vodContentItem_itemType(), 100, properties.itemType());
        // The object column has no string value of its own, so the cell renders it as the type's
        // name.
        itemTypeColumnConfig.setCell(new SafeStringCell<>(VodContentItemType::getName));

        // The URL column is marked as the auto-expand column.
        builder.setAutoExpandColumn(properties.url());

        // The IntegerPropertyEditor parses the filter's typed input as an Integer to compare
        // against ids.
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(captionColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(urlColumnConfig.getValueProvider()));
        // Type filtering uses the name-string column, because StringFilter needs a String-valued
        // provider.
        builder.addFilter(new StringFilter<>(itemTypeNameColumnConfig.getValueProvider()));

        // Column and filter setup made through the builder takes effect only here, so any columns
        // or filters must be added before this call.
        builder.apply(this);
    }

    /**
     * Editing setup for the content-group editor: caption and URL use plain text fields, and type
     * uses the combo box.
     */
    public void setGridEditable(VodContentGroupEditorView view, VodContentItemTypeComboBox vodContentItemTypeComboBox, VodContentItemCaptionComboBox vodContentItemCaptionComboBox)
    {
        final TextField captionEditor = new TextField();
        final TextField urlEditor = new TextField();

        // Only the caption field is marked non-blank at field level; an empty URL is still
        // rejected later by validate.
        captionEditor.setAllowBlank(false);

        // The GridDragSource constructor attaches itself to the grid, so the reference does not
        // need to be stored.
        new GridDragSource(this);

        GridDropTarget<VodContentItem> gridDropTarget = new GridDropTarget<>(this);
        // Accepting drops from the grid itself is what permits reordering rows within this one
        // grid; INSERT feedback shows the gap between rows where the drop will land.
        gridDropTarget.setAllowSelfAsSource(true);
        gridDropTarget.setFeedback(DND.Feedback.INSERT);

        RowEditingImprovedGrid<VodContentItem> vodContentItemGridEditing = new RowEditingImprovedGrid<VodContentItem>(this)
        {
            @Override
            public boolean validate(VodContentItem entity)
            {
                return VodContentItemGrid.validate(entity, vodContentItemTypeComboBox, vodContentItemCaptionComboBox, urlEditor);
            }

            @Override
            public VodContentItem createEntity()
            {
                // Flushing the editor driver gives the group in its current edited state, so each
                // new row points at that group object.
                VodContentGroup vodContentGroup = view.driverFlushEntity();
                VodContentItem vodContentItem = new VodContentItem();
                vodContentItem.setContentGroup(vodContentGroup);
                // The position is the current row count: with three rows already in the store, the
                // new item gets position 3.
                vodContentItem.setPosition(getEditableGrid().getStore().size());
                return vodContentItem;
            }
        };
        vodContentItemGridEditing.addEditor(getCaptionColumnConfig(), captionEditor);
        vodContentItemGridEditing.addEditor(getUrlColumnConfig(), urlEditor);
        vodContentItemGridEditing.addEditor(getItemTypeColumnConfig(), vodContentItemTypeComboBox);
        // The type-name column is hidden and made non-hideable, so the column menu cannot bring it
        // back beside the edited object column.
        getItemTypeNameColumnConfig().setHidden(true);
        getItemTypeNameColumnConfig().setHideable(false);
    }

    /**
     * Editing setup for the content editor: the caption is chosen through the caption combo box,
     * and new rows are bound to the flushed VodContent.
     */
    public void setGridEditable(VodContentEditorView view, VodContentItemTypeComboBox vodContentItemTypeComboBox, VodContentItemCaptionComboBox vodContentItemCaptionComboBox)
    {
        new GridDragSource(this);

        GridDropTarget<VodContentItem> gridDropTarget = new GridDropTarget<>(this);
        gridDropTarget.setAllowSelfAsSource(true);
        gridDropTarget.setFeedback(DND.Feedback.INSERT);

        final TextField captionEditor = new TextField();
        final TextField urlEditor = new TextField();

        captionEditor.setAllowBlank(false);
        // Here the URL field is also non-blank, matching the URL check in validate.
        urlEditor.setAllowBlank(false);

        RowEditingImprovedGrid<VodContentItem> vodContentItemGridEditing = new RowEditingImprovedGrid<VodContentItem>(this)
        {
            @Override
            public boolean validate(VodContentItem entity)
            {
                return VodContentItemGrid.validate(entity, vodContentItemTypeComboBox, vodContentItemCaptionComboBox, urlEditor);
            }

            @Override
            public VodContentItem createEntity()
            {
                VodContent vodContent = view.driverFlushEntity();
                VodContentItem vodContentItem = new VodContentItem();
                vodContentItem.setContent(vodContent);
                // As in the group overload, the new item's position equals the row count at
                // creation time, for example 5 when five rows exist.
                vodContentItem.setPosition(getEditableGrid().getStore().size());
                return vodContentItem;
            }
        };
        vodContentItemGridEditing.addEditor(getItemTypeColumnConfig(), vodContentItemTypeComboBox);
        vodContentItemGridEditing.addEditor(getUrlColumnConfig(), urlEditor);
        vodContentItemGridEditing.addEditor(getCaptionColumnConfig(), vodContentItemCaptionComboBox);
        getIdColumnConfig().setHidden(true);
        getItemTypeNameColumnConfig().setHidden(true);
        getItemTypeNameColumnConfig().setHideable(false);
        // Auto-commit is turned on for both the grid's store and the editing helper's grid store.
        // With it on, record changes are written into the model objects directly instead of being
        // held as pending changes.
        getStore().setAutoCommit(true);
        vodContentItemGridEditing.getEditableGrid().getStore().setAutoCommit(true);
    }

    /**
     * Runs an empty-value check on the caption, URL and type of one item, using the given widgets
     * as the fields being checked. True when none of them is empty.
     */
    private static boolean validate(VodContentItem entity, VodContentItemTypeComboBox vodContentItemTypeComboBox, VodContentItemCaptionComboBox vodContentItemCaptionComboBox, TextField urlEditor)
    {
        // Each entry is true when its field has an error, so the list always has three entries.
        List<Boolean> results = new ArrayList<>();

        EmptyValidator<String> stringEmptyValidator = new EmptyValidator<>();
        EmptyValidator<VodContentItemType> typeEmptyValidator = new EmptyValidator<>();

        // EmptyValidator returns null or an empty list when the value is present, and a non-empty
        // list of errors when it is blank. An entry is therefore true only when that list exists
        // and has something in it.
        results.add(stringEmptyValidator.validate(vodContentItemCaptionComboBox, entity.getCaption()) != null && !stringEmptyValidator.validate(vodContentItemCaptionComboBox, entity.getCaption()).isEmpty());
        results.add(stringEmptyValidator.validate(urlEditor, entity.getUrl()) != null && !stringEmptyValidator.validate(urlEditor, entity.getUrl()).isEmpty());
        // The type check uses a separate typed validator, because the value here is a
        // VodContentItemType and not a String.
        results.add(typeEmptyValidator.validate(vodContentItemTypeComboBox, entity.getItemType()) != null && !typeEmptyValidator.validate(vodContentItemTypeComboBox, entity.getItemType()).isEmpty());

        // Returns true only if none of the three checks reported an error.
        return results.stream().noneMatch(hasError -> hasError);
    }

    public ColumnConfig<VodContentItem, Integer> getIdColumnConfig()
    {
        return idColumnConfig;
    }

    public ColumnConfig<VodContentItem, String> getUrlColumnConfig()
    {
        return urlColumnConfig;
    }

    public ColumnConfig<VodContentItem, String> getCaptionColumnConfig()
    {
        return captionColumnConfig;
    }

    public ColumnConfig<VodContentItem, String> getItemTypeNameColumnConfig()
    {
        return itemTypeNameColumnConfig;
    }

    public ColumnConfig<VodContentItem, VodContentItemType> getItemTypeColumnConfig()
    {
        return itemTypeColumnConfig;
    }
}
