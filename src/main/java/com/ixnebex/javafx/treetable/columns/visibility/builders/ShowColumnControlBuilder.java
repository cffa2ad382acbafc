package com.ixnebex.javafx.treetable.columns.visibility.builders;

import com.ixnebex.javafx.iface.HeaderRowMenuBuilder;
import com.ixnebex.javafx.treetable.columns.RmaTreeTableColumn;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.contextmenu.items.RmaLabelledMenuItem;

import java.util.Arrays;
import java.util.List;

import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;

/**
 * This class is used to build the menu items that set the visible columns to all, and set the visible columns
 * to default based on the column configurations.
 *
 */
public class ShowColumnControlBuilder implements HeaderRowMenuBuilder {

    /**
     * Constructs a list of two menu items, the first being all column visibility, and the second being set to default
     * @param treeTableView The table to which this applies
     * @return List of two menu items
     */
    @Override
    public List<MenuItem> buildMenuItems(final TreeTableView<?> treeTableView) {
        // Works on any TreeTableView; both items are always returned, in this order.
        final MenuItem showColumns = new RmaLabelledMenuItem("Show All Columns", false,
                event -> {
                    // The recursion also shows every nested child column, not just top-level ones.
                    treeTableView.getColumns().forEach(col -> setColumnVisible(col, true));
                });
        // Build the default columns
        final MenuItem defColumns = new RmaLabelledMenuItem("Show Default Columns", false,
                event -> {
                    // Columns that are not RmaTreeTableColumn keep their current visibility, but
                    // their children are still visited.
                    treeTableView.getColumns().forEach(this::setColumnToDefaultVisibility);
                });
        return Arrays.asList(showColumns, defColumns);
    }

    /**
     * Recursively set the value of visible for the specified column and all of its children
     * @param treeTableColumn TreeTableColumn
     * @param visibility Visibility of column
     */
    protected void setColumnVisible(final TreeTableColumn<?,?> treeTableColumn, final boolean visibility)
    {
        // The parent is set before its children, and every descendant gets the same value.
        treeTableColumn.setVisible(visibility);
        treeTableColumn.getColumns().forEach(col -> setColumnVisible(col, visibility));
    }

    /**
     * Recursively cycle over the columns and force the columns to the default visibility. If the column spec has a default
     * visibility of true, then the column is displayed, otherwise it is not.
     * @param col Column from which to start
     */
    private void setColumnToDefaultVisibility(final TreeTableColumn<?, ?> col)
    {
        if(col instanceof RmaTreeTableColumn)
        {
            final TreeTableColumnSpec spec = ((RmaTreeTableColumn<?, ?>)col).getSpec();
            // The default comes only from the spec and is applied even when the column already
            // matches it.
            col.setVisible(spec.isVisibleByDefault());
        }
        col.getColumns().forEach(this::setColumnToDefaultVisibility);
    }

}
