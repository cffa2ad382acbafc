package com.ixnebex.javafx.treetable.columns.visibility.builders;

import com.ixnebex.javafx.iface.HeaderRowMenuBuilder;
import com.ixnebex.javafx.treetable.RmaTreeTableView;
import com.ixnebex.javafx.treetable.columns.visibility.actions.ExportLayoutMenuItem;
import com.ixnebex.javafx.treetable.columns.visibility.actions.ImportLayoutMenuItem;
import com.ixnebex.javafx.treetable.columns.visibility.actions.RemoveColumnLayoutMenuItem;
import com.ixnebex.javafx.treetable.columns.visibility.actions.SaveColumnLayoutMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeTableView;

/**
 * This class builds the menu items for the layout control section
 * of an RMA TreeTableView column layout
 *
 */
public class LayoutControlBuilder implements HeaderRowMenuBuilder
{

    /**
     * Returns the list of menu items
     * @param treeTableView The table to which this applies
     * @return List of MenuItem configuration for layouts
     */
    @Override
    public List<MenuItem> buildMenuItems(final TreeTableView<?> treeTableView)
    {
        // The items always come in a fixed order: save, remove, import, export.
        final List<MenuItem> output = new ArrayList<>();
        // Non-RMA tables get no layout controls.
        if(treeTableView instanceof RmaTreeTableView)
        {
            final RmaTreeTableView<?, ?> rmaTable = (RmaTreeTableView<?, ?>)treeTableView;
            // add the root commands to the root menu item
            output.add(getSaveColumn(rmaTable));
            output.add(getRemoveLayout(rmaTable));
            output.add(getImportLayout(rmaTable));
            output.add(getExportLayout(rmaTable));
        }
        // remove the null
        output.removeIf(Objects::isNull);
        // Because nulls are dropped above, an overriding getter can return null to leave its item
        // out of the menu.
        return output;
    }

    /**
     * Returns the menu item to save the current column layout
     * @return MenuItem
     */
    public MenuItem getSaveColumn(final RmaTreeTableView<?, ?> table)
    {
        // The save and remove items take the whole layout manager, while import and export get
        // only its custom layout store.
        return new SaveColumnLayoutMenuItem(table.getColumnLayoutManager());
    }

    /**
     * Returns the menu item to remove a saved layout
     * @return MenuItem
     */
    public MenuItem getRemoveLayout(final RmaTreeTableView<?, ?> table)
    {
        return new RemoveColumnLayoutMenuItem(table.getColumnLayoutManager());
    }

    /**
     * Returns the menu item to import layouts
     * @return MenuItem
     */
    public MenuItem getImportLayout(final RmaTreeTableView<?, ?> table)
    {
        return new ImportLayoutMenuItem(table.getColumnLayoutManager().getCustomLayouts());
    }

    /**
     * Returns the menu item to export layouts
     * @return MenuItem
     */
    public MenuItem getExportLayout(final RmaTreeTableView<?, ?> table)
    {
        return new ExportLayoutMenuItem(table.getColumnLayoutManager().getCustomLayouts());
    }

}
