package com.ixnebex.javafx.treetable.columns.visibility.builders;

import com.ixnebex.javafx.controls.RmaCheckBoxMenuItem;
import com.ixnebex.javafx.iface.ColumnSpec;
import com.ixnebex.javafx.iface.HeaderRowMenuBuilder;
import com.ixnebex.javafx.iface.RmaColumn;
import com.ixnebex.javafx.treetable.columns.RmaFilterTreeTableColumn;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.paint.Paint;

/**
 * This class builds menu items to toggle the column visibility based on the column name
 *
 */
public class ColumnVisibilityBuilder implements HeaderRowMenuBuilder {

    /**
     * Returns the menu items for each column header in the view
     * @param columns List of columns to add menu items
     * @param menuDepth Menu depth - used for tabbing the leaf of a hierarchical structure
     * @return List of menu items
     */
    protected List<MenuItem> buildVisibilityMenuItems(final List<? extends TreeTableColumn<?, ?>> columns, final int menuDepth)
    {
        // Each column expands to its own item followed by all its descendants, so the result is
        // one flat list in depth-first order.
        return columns.stream().map(col -> buildVisibilityMenuItems(col, menuDepth))
                .flatMap(Collection::stream).collect(Collectors.toList());
    }

    /**
     * Builds the menu items and sub menus for a single column
     * @param column Column to add
     * @param menuDepth Menu Depth
     * @return List of MenuItem, with only the root menu item being top level in the List.
     */
    private List<MenuItem> buildVisibilityMenuItems(final TreeTableColumn<?, ?> column, final int menuDepth)
    {
        final List<MenuItem> output = new ArrayList<>();
        // build the column text
        final StringBuilder sb = new StringBuilder();
        // Nesting is shown only by leading tabs, one per level. A column at depth 2 gets two tabs
        // before its name.
        for(int depth = 0; depth < menuDepth; ++depth)
        {
            sb.append("\t");
        }
        // Columns that are not RmaColumn keep their header text; an RmaColumn uses the spec's
        // column name instead.
        String text = column.getText();
        final boolean enabled = canColumnBeHidden(column);
        boolean isFiltered = false;
        // If the column is an RMA column, pull the column name
        if(column instanceof RmaColumn)
        {
            text = ((RmaColumn)column).getSpec().getColumnName();
            // Line breaks become spaces, so a multi-line header name fits on one menu line.
            text = text.replace("\n", " ");
            text = text.replace("\r", " ");
            final RmaColumn rmaCol = ((RmaColumn)column);
            // we have a filter column - get the filter for this column
            if(rmaCol instanceof RmaFilterTreeTableColumn)
            {
                final RmaFilterTreeTableColumn filterColumn = (RmaFilterTreeTableColumn)rmaCol;
                // if there is a filter, add that text to the column name in the menu
                final String filterText = filterColumn.getFilterControl().getFilterText();
                if(filterText != null && !filterText.isEmpty())
                {
                    // The filter text is appended with no space. For example, column "A" with
                    // filter text "x" reads "A(x)".
                    text += "(" + filterText + ")";
                    isFiltered = true;
                }
            }
        }
        // complete the text
        sb.append(text);
        // create the check box menu item and add
        final RmaCheckBoxMenuItem colMnu = new RmaCheckBoxMenuItem(sb.toString());
        // Only the check box is disabled, so the item is still listed but cannot be toggled.
        colMnu.getCheckBox().setDisable(!enabled);
        // Keeping the menu open lets several columns be toggled in one visit.
        colMnu.setHideOnClick(false);
        colMnu.getCheckBox().setSelected(column.isVisible());
        // With a bidirectional binding, toggling the box shows or hides the column, and visibility
        // changes made elsewhere update the box.
        colMnu.getCheckBox().selectedProperty().bindBidirectional(column.visibleProperty());
        // Visibility changes redraw the table so rows match the new column set.
        column.visibleProperty().addListener((obs, oldVal, newVal) -> column.getTreeTableView().refresh());
        // if the column is filtered, make the color red
        if(isFiltered)
        {
            colMnu.getCheckBox().setTextFill(Paint.valueOf("#FF0000"));
        }
        // add the menu item first and build the children
        output.add(colMnu);
        // cycle over the children and get them as well, making sure they are filtered correctly.
        final List<MenuItem> childrenMenuItems = buildVisibilityMenuItems(column.getColumns(), menuDepth + 1);
        // Descendants follow their parent directly, which keeps the flat list in tree order.
        output.addAll(childrenMenuItems);
        // filter out menu items that are not check box menu items, and add the children into the branch
        final List<RmaCheckBoxMenuItem> checkBoxes = childrenMenuItems.stream().filter(mnu -> mnu instanceof RmaCheckBoxMenuItem)
                .map(RmaCheckBoxMenuItem.class::cast).collect(Collectors.toList());
        // childrenMenuItems holds every descendant, not only direct children. Because the
        // outermost call runs last, this column's item ends up as the parent of all of them.
        colMnu.setMenuItems(checkBoxes);
        checkBoxes.forEach(mnu -> mnu.setParent(colMnu));
        return output;
    }

    /**
     * Returns the value of canColumnBeHidden for the specified column
     * @param column TreeTableColumn
     * @return boolean
     */
    private boolean canColumnBeHidden(final TreeTableColumn<?, ?> column)
    {
        boolean output = true;
        // non-RMA columns can always be hidden
        if(column instanceof RmaColumn)
        {
            final ColumnSpec spec = ((RmaColumn)column).getSpec();
            // A column can be hidden only if its spec allows it and every RmaColumn below it
            // allows it too. One descendant that cannot be hidden locks the whole branch.
            output = spec.canBeHidden();
            // if the column can be hidden, and it has a sub column, make sure the sub column can be hidden
            if(output)
            {
                // cycle over the children and ensure they can all be hidden
                for(final TreeTableColumn<?, ?> col: column.getColumns())
                {
                    if(!canColumnBeHidden(col))
                    {
                        output = false;
                        break;
                    }
                }
            }
        }
        return output;
    }

    /**
     * Builds the MenuItem list for each of the top level columns in the tree table.
     * @param treeTableView The table to which this applies
     * @return Menu items for tree table column configuration
     */
    @Override
    public List<MenuItem> buildMenuItems(final TreeTableView<?> treeTableView) {
        // Top-level columns start at depth 0, so they get no leading tab.
        return buildVisibilityMenuItems(treeTableView.getColumns(), 0);
    }

}
