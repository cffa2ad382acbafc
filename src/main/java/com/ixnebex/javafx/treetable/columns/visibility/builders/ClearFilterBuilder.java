package com.ixnebex.javafx.treetable.columns.visibility.builders;

import com.ixnebex.javafx.iface.FilterPause;
import com.ixnebex.javafx.iface.HeaderRowMenuBuilder;
import com.ixnebex.javafx.treetable.RmaTreeTableView;
import com.ixnebex.javafx.treetable.columns.RmaFilterTreeTableColumn;
import com.ixnebex.javafx.treetable.contextmenu.items.RmaLabelledMenuItem;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

/**
 * Adds a single "Clear All Filters" item, and only for an RmaTreeTableView; any other table gets
 * an empty list.
 */
public class ClearFilterBuilder implements HeaderRowMenuBuilder
{

    /**
     * Builds the clear menu items
     * @param treeTableView The table to which this applies
     * @return Menu item list of clear filters
     */
    @Override
    public List<MenuItem> buildMenuItems(final TreeTableView<?> treeTableView)
    {
        final List<MenuItem> output = new ArrayList<>();
        if(treeTableView instanceof RmaTreeTableView)
        {
            final RmaTreeTableView<?, ?> rmaTreeTable = ((RmaTreeTableView<?, ?>)treeTableView);
            final CustomMenuItem clearAll = new RmaLabelledMenuItem("Clear All Filters", false, event -> {
                // Pausing filter changes lets every column be cleared before the filter manager
                // reacts. The pause ends when fp is closed, even if a clear throws.
                try (final FilterPause fp = rmaTreeTable.getFilterManager().pauseFilterChanges()) {
                    treeTableView.getColumns().forEach(this::clearFilter);
                }
            });
            // The enabled state is worked out when the menu is built, not when it is clicked. A
            // table with no filter column at any depth shows the item disabled.
            clearAll.setDisable(!containsFilterColumns(rmaTreeTable));
            output.add(clearAll);
        }
        return output;
    }

    /**
     * Recursively scans the tree config for filter controls, and clears them.
     *
     * @param treeTableColumn Column
     */
    @SuppressWarnings("UseOfObsoleteCollectionType")
    protected void clearFilter(final TreeTableColumn<?, ?> treeTableColumn)
    {
        // A filter column still recurses into its children, because nested columns may carry their
        // own filters.
        if(treeTableColumn instanceof RmaFilterTreeTableColumn)
        {
            ((RmaFilterTreeTableColumn<?, ?>)treeTableColumn).getFilterControl().clearFilter();
        }
        for(final TreeTableColumn<?, ?> child: treeTableColumn.getColumns())
        {
            clearFilter(child);
        }
    }

    /**
     * Returns the value of containsFilterColumns
     *
     * @param view View
     * @return boolean
     */
    protected boolean containsFilterColumns(final TreeTableView<?> view)
    {
        boolean output = false;
        for(final TreeTableColumn<?, ?> column: view.getColumns())
        {
            if(containsFilterColumns(column))
            {
                output = true;
                break;
            }
        }
        return output;
    }

    /**
     * Cycle over the columns and return true if one of them is a filter column
     * @param column TreeTableColumn
     * @return boolean
     */
    @SuppressWarnings("UseOfObsoleteCollectionType")
    protected boolean containsFilterColumns(final TreeTableColumn<?, ?> column)
    {
        // A column that is itself a filter column answers true at once; its children are scanned
        // only otherwise.
        boolean output = (column instanceof RmaFilterTreeTableColumn);
        if(!output)
        {
            for(final TreeTableColumn<?, ?> col: column.getColumns())
            {
                if(containsFilterColumns(col))
                {
                    output = true;
                    break;
                }
            }
        }
        return output;
    }

}
