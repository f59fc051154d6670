/*
 * Shows the groups of one VoD content as a tree with caption and remark columns, and converts
 * between the flat list the editor framework holds and that tree. setValue rebuilds the tree from
 * the list through addOrUpdate, placing parents before children. getValue walks the tree back into
 * a list and rewrites each group's parent, position and children from where it now sits.
 * setGridEditable must be called before groups can be dragged, and getValue then reflects the
 * moved order.
 */
package ru.elrinex.middleware.adm.client.application.ui.grid.vod;

import com.google.gwt.editor.client.LeafValueEditor;
import com.google.inject.Inject;
import com.sencha.gxt.data.shared.TreeStore;
import com.sencha.gxt.dnd.core.client.DND;
import com.sencha.gxt.dnd.core.client.TreeGridDragSource;
import com.sencha.gxt.dnd.core.client.TreeGridDropTarget;
import com.sencha.gxt.widget.core.client.grid.ColumnConfig;
import com.sencha.gxt.widget.core.client.grid.ColumnModel;
import com.sencha.gxt.widget.core.client.grid.filters.GridFilters;
import com.sencha.gxt.widget.core.client.treegrid.TreeGrid;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.elrinex.middleware.adm.client.application.AdmMessages;
import ru.elrinex.middleware.adm.client.data.properties.vod.VodContentGroupProperties;
import ru.elrinex.middleware.model.vod.VodContentGroup;

/**
 * Tree of the groups (seasons, episodes) of one VoD content. As an editor it takes the flat list of
 * the content's groups and gives it back with the parent and position each group has in the tree.
 */
public class VodContentGroupGrid extends TreeGrid<VodContentGroup> implements LeafValueEditor<List<VodContentGroup>> {

    private final GridFilters<VodContentGroup> filterPlugin = new GridFilters<>();

    @Inject
    public VodContentGroupGrid(AdmMessages messages, VodContentGroupProperties properties) {
        this(new TreeStore<>(properties.key()),
                new ColumnConfig<>(properties.caption(), 300, messages.vodContentItem_caption()),
                new ColumnConfig<>(properties.remark(), 200, messages.vodContentGroup_remark()));
    }

    /**
     * Taking the columns as parameters lets the same caption config go into the column model,
     * serve as the tree column and be the auto-expanding one.
     */
    private VodContentGroupGrid(TreeStore<VodContentGroup> store,
                                ColumnConfig<VodContentGroup, String> captionColumnConfig,
                                ColumnConfig<VodContentGroup, String> remarkColumnConfig) {
        super(store, new ColumnModel<>(Arrays.asList(captionColumnConfig, remarkColumnConfig)), captionColumnConfig);
        getView().setAutoExpandColumn(captionColumnConfig);
    }

    public TreeGrid<VodContentGroup> getTreeGrid() {
        return this;
    }

    public GridFilters<VodContentGroup> getFilterPlugin() {
        return filterPlugin;
    }

    /**
     * Groups can be moved by drag and drop, both in order and into another group.
     */
    public void setGridEditable() {
        new TreeGridDragSource<>(this);
        TreeGridDropTarget<VodContentGroup> dropTarget = new TreeGridDropTarget<>(this);
        // Source and target are the same grid, so drops coming from itself must be allowed. BOTH
        // feedback lets a drop land between rows or onto a row as its child.
        dropTarget.setAllowSelfAsSource(true);
        dropTarget.setFeedback(DND.Feedback.BOTH);
    }

    /**
     * Puts the group where it belongs: under its parent when the parent is in the tree, else at
     * the top. A group already in the tree is only refreshed.
     */
    public void addOrUpdate(VodContentGroup group) {
        // findModel matches by the store's key, so a copy with the same key counts as already
        // present.
        if (getTreeStore().findModel(group) != null) {
            getTreeStore().update(group);
            return;
        }
        // A parent that is not yet in the tree puts the group at the top level.
        VodContentGroup parent = group.getParentGroup() == null ? null : getTreeStore().findModel(group.getParentGroup());
        if (parent != null) {
            getTreeStore().add(parent, group);
        } else {
            getTreeStore().add(group);
        }
    }

    @Override
    public void setValue(List<VodContentGroup> groups) {
        getTreeStore().clear();
        if (groups == null) {
            return;
        }
        // Parents first: a group is added once its parent is in the tree.
        List<VodContentGroup> left = new ArrayList<>(groups);
        boolean added = true;
        // Each pass adds every group whose parent is already placed, and the loop stops once all
        // groups are placed or a pass adds none. Example: [episode E under season S, S] adds S in
        // the first pass and E in the second. A group whose parent never reaches the tree stays in
        // left and is not added.
        while (!left.isEmpty() && added) {
            added = false;
            for (VodContentGroup group : new ArrayList<>(left)) {
                if (group.getParentGroup() == null || getTreeStore().findModel(group.getParentGroup()) != null) {
                    addOrUpdate(group);
                    left.remove(group);
                    added = true;
                }
            }
        }
    }

    @Override
    public List<VodContentGroup> getValue() {
        List<VodContentGroup> groups = new ArrayList<>();
        collect(null, getTreeStore().getRootItems(), groups);
        return groups;
    }

    private void collect(VodContentGroup parent, List<VodContentGroup> children, List<VodContentGroup> groups) {
        // Groups come out depth first, each one before its children, and position is the 0-based
        // index among siblings. Roots S1, holding E1 and E2, and S2 give S1 at 0, E1 at 0, E2 at 1
        // and S2 at 1.
        for (int i = 0; i < children.size(); i++) {
            VodContentGroup group = children.get(i);
            group.setParentGroup(parent);
            group.setPosition(i);
            List<VodContentGroup> grandChildren = getTreeStore().getChildren(group);
            // childGroups gets a list of its own rather than the one the store returned.
            group.setChildGroups(new ArrayList<>(grandChildren));
            groups.add(group);
            collect(group, grandChildren, groups);
        }
    }
}
