package com.ixnebex.javafx.treetable.columns.visibility.builders;

import com.ixnebex.javafx.iface.HeaderRowMenuBuilder;
import com.ixnebex.javafx.treetable.RmaTreeTableView;
import com.ixnebex.javafx.treetable.columns.visibility.ColumnLayout;
import com.ixnebex.javafx.treetable.contextmenu.items.RmaLabelledMenuItem;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;

import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeTableView;

/**
 * This class builds the menu items for the stored column layouts for the rma tree table view
 *
 */
public class StoredColumnLayoutBuilder implements HeaderRowMenuBuilder
{

    /**
     * Returns the list of menu items for the individual stored configurations
     * @param treeTableView The table to which this applies
     * @return List of MenuItems
     */
    @Override
    public List<MenuItem> buildMenuItems(final TreeTableView<?> treeTableView)
    {
        // Non-RMA tables get an empty list.
        final List<MenuItem> output = new ArrayList<>();
        if(treeTableView instanceof RmaTreeTableView)
        {
            final RmaTreeTableView<?, ?> table = (RmaTreeTableView<?, ?>)treeTableView;
            // read from the store
            final List<ColumnLayout> layouts = new ArrayList<>();
            // A failing preference store is logged and yields no layout items instead of an
            // exception, so the rest of the menu still builds.
            try {
                // Items follow the order in which the store returns the layouts.
                layouts.addAll(table.getColumnLayoutManager().getCustomLayouts().getLayoutsFromPrefs());
            } catch (final BackingStoreException ex) {
                Logger.getLogger(getClass().getName()).log(Level.SEVERE,
                        "Unable to build stored column layouts for the tree table view.", ex);
            }
            // process each one by adding a menu item to apply the layout to the table.
            for(final ColumnLayout layout: layouts)
            {
                // Each item captures its own layout; the manager is looked up again when the item
                // is clicked.
                output.add(new RmaLabelledMenuItem(layout.getLayoutName(), false,
                        event -> table.getColumnLayoutManager().setLayout(layout)));
            }
        }
        return output;
    }

}
