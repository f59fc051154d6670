/*
 * Builds a grid of VodContentPersonLink rows, each linking a person and a role to a VOD content.
 * The grid has id, content-name, person-name and role-name string columns for display and
 * filtering, plus person and role object columns for editing. setGridEditable switches it to row
 * editing for a content editor. There new links are bound to the content flushed from the view,
 * and person and role are picked through combo boxes on the object columns. The string-only
 * columns, id and content are hidden in that mode, and this subclass does not override validate.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid.vod;

import com.google.inject.Inject;
import com.sencha.gxt.widget.core.client.form.NumberPropertyEditor;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.filters.NumericFilter;
import com.sencha.gxt.widget.core.client.grid.filters.StringFilter;

import ru.elrinex.gxt.client.ui.cell.SafeStringCell;
import ru.elrinex.gxt.client.ui.grid.ImprovedGrid;
import ru.elrinex.gxt.client.ui.grid.RowEditingImprovedGrid;
import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.application.ui.form.PersonComboBox;
import ru.elrinex.middleware.adm.client.application.ui.form.PersonRoleComboBox;
import ru.elrinex.middleware.adm.client.application.widget.editor.vod.vod_content.VodContentEditorView;
import ru.elrinex.middleware.adm.client.data.properties.vod.PersonProperties;
import ru.elrinex.middleware.adm.client.data.properties.vod.PersonRoleProperties;
import ru.elrinex.middleware.adm.client.data.properties.vod.VodContentPersonLinkProperties;
import ru.elrinex.middleware.adm.client.data.properties.vod.VodContentProperties;
import ru.elrinex.middleware.model.vod.Person;
import ru.elrinex.middleware.model.vod.PersonRole;
import ru.elrinex.middleware.model.vod.VodContent;
import ru.elrinex.middleware.model.vod.VodContentPersonLink;

/**
 * Таблица персон, связанных с VOD-контентом
 */
public class VodContentPersonListGrid extends ImprovedGrid<VodContentPersonLink>
{
    private ColumnConfig<VodContentPersonLink, Integer> idColumnConfig;

    /**
     * Content name reached through the link's vodContent; it is hidden in edit mode, because all
     * links there belong to the edited content.
     */
    private ColumnConfig<VodContentPersonLink, String> vodContentColumnConfig;

    private ColumnConfig<VodContentPersonLink, String> personNameColumnConfig;

    private ColumnConfig<VodContentPersonLink, String> roleNameColumnConfig;

    private ColumnConfig<VodContentPersonLink, PersonRole> roleColumnConfig;

    /**
     * Holds the Person object and receives the person combo box editor; its cell shows the full
     * name.
     */
    private ColumnConfig<VodContentPersonLink, Person> personColumnConfig;

    @Inject
    public VodContentPersonListGrid(
        AdmMessages messages,
        VodContentPersonLinkProperties properties,
        VodContentProperties vodContentProperties,
        PersonProperties personProperties,
        PersonRoleProperties personRoleProperties)
    {
        super(properties.key());
        ImprovedGrid.Builder builder = new ImprovedGrid.Builder(this);

        idColumnConfig = builder.addIdColumn(properties.id());
        // Each name column chains the link's reference to the target's name provider, giving a
        // String for the matching StringFilter.
        vodContentColumnConfig = builder.addColumn(messages.name(), 200, properties.vodContent(), vodContentProperties.name());
        personNameColumnConfig = builder.addColumn(messages.person(), 200, properties.person(), personProperties.fullname());
        roleNameColumnConfig = builder.addColumn(messages.personList_role(), 200, properties.role(), personRoleProperties.name());

        // Unlike roleNameColumnConfig, this column keeps the PersonRole object, so the role combo
        // box can edit it; SafeStringCell shows only the role name.
        roleColumnConfig = builder.addColumn(messages.personList_role(), 200, properties.role());
        roleColumnConfig.setCell(new SafeStringCell<>(PersonRole::getName));
        personColumnConfig = builder.addColumn(messages.person(), 200, properties.person());
        personColumnConfig.setCell(new SafeStringCell<>(Person::getFullname));

        // The person object column is the auto-expand column, even though it is the one
        // hidden-by-default pair's editable counterpart.
        builder.setAutoExpandColumn(properties.person());

        // Id filtering parses typed input as Integer; the three name columns get string filters.
        builder.addFilter(new NumericFilter<>(idColumnConfig.getValueProvider(), new NumberPropertyEditor.IntegerPropertyEditor()));
        builder.addFilter(new StringFilter<>(vodContentColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(personNameColumnConfig.getValueProvider()));
        builder.addFilter(new StringFilter<>(roleNameColumnConfig.getValueProvider()));

        builder.apply(this);
    }

    /**
     * Both combo boxes are set to reject blank values, because the inline editor defines no
     * validate for person or role.
     */
    public void setGridEditable(VodContentEditorView view, PersonComboBox personComboBox, PersonRoleComboBox personRoleComboBox)
    {
        getIdColumnConfig().setHidden(true);
        personComboBox.setAllowBlank(false);
        personRoleComboBox.setAllowBlank(false);

        RowEditingImprovedGrid<VodContentPersonLink> vodContentPersonLinkGridEditing = new RowEditingImprovedGrid<VodContentPersonLink>(this)
        {
            @Override
            public VodContentPersonLink createEntity()
            {
                // New links take the content in its current edited state, so an unsaved content
                // can receive links.
                VodContent vodContent = view.driverFlushEntity();
                VodContentPersonLink vodContentPersonLink = new VodContentPersonLink();
                vodContentPersonLink.setVodContent(vodContent);
                return vodContentPersonLink;
            }
        };
        vodContentPersonLinkGridEditing.addEditor(getPersonColumnConfig(), personComboBox);
        vodContentPersonLinkGridEditing.addEditor(getRoleColumnConfig(), personRoleComboBox);
        // Name columns are hidden and made non-hideable so only the editable object columns stay
        // visible for person and role.
        getPersonNameColumnConfig().setHidden(true);
        getPersonNameColumnConfig().setHideable(false);
        getRoleNameColumnConfig().setHidden(true);
        getRoleNameColumnConfig().setHideable(false);
        getIdColumnConfig().setHidden(true);
        getVodContentColumnConfig().setHidden(true);
        // Auto-commit on both stores writes edited person and role values straight into the link
        // objects instead of holding them as pending changes.
        getStore().setAutoCommit(true);
        vodContentPersonLinkGridEditing.getEditableGrid().getStore().setAutoCommit(true);
    }

    public ColumnConfig<VodContentPersonLink, Integer> getIdColumnConfig()
    {
        return idColumnConfig;
    }

    public ColumnConfig<VodContentPersonLink, String> getVodContentColumnConfig()
    {
        return vodContentColumnConfig;
    }

    public ColumnConfig<VodContentPersonLink, String> getPersonNameColumnConfig()
    {
        return personNameColumnConfig;
    }

    public ColumnConfig<VodContentPersonLink, String> getRoleNameColumnConfig()
    {
        return roleNameColumnConfig;
    }

    public ColumnConfig<VodContentPersonLink, PersonRole> getRoleColumnConfig()
    {
        return roleColumnConfig;
    }

    public ColumnConfig<VodContentPersonLink, Person> getPersonColumnConfig()
    {
        return personColumnConfig;
    }
}
