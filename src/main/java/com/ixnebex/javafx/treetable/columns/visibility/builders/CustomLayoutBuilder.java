package com.ixnebex.javafx.treetable.columns.visibility.builders;

import com.ixnebex.javafx.iface.HeaderRowMenuBuilder;
import com.ixnebex.javafx.treetable.RmaTreeTableView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javafx.collections.ObservableList;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TreeTableView;

/**
 * Builds the menu items for displaying controls for customized layouts of an rma tree table
 *
 */
public class CustomLayoutBuilder implements HeaderRowMenuBuilder {

    private final List<HeaderRowMenuBuilder> _builders = new ArrayList<>();

    /**
     * Default constructor - adds the layout control
     */
    public CustomLayoutBuilder()
    {
        this(new LayoutControlBuilder());
    }

    /**
     * Constructor - sets the child builders to build when the menu is rendered
     * @param builders List of builders to build into this menu.
     */
    public CustomLayoutBuilder(HeaderRowMenuBuilder...builders)
    {
        _builders.addAll(Arrays.asList(builders));
    }

    /**
     * Creates the menu item "Custom Layouts" and adds to the root menu,
     *  with the menu populated with the controls to manage the layout of the tree table
     * @param treeTableView The table to which this applies
     * @return List of menu items (only the "Custom Layouts" menu is returned)
     */
    @Override
    public List<MenuItem> buildMenuItems(final TreeTableView<?> treeTableView) {
        // Non-RMA tables get an empty list, so no "Custom Layouts" menu appears.
        final List<MenuItem> output = new ArrayList<>();
        if(treeTableView instanceof RmaTreeTableView)
        {
            // create the layout menu
            final RmaTreeTableView<?, ?> rmaTable = (RmaTreeTableView<?, ?>)treeTableView;
            // The menu goes into output before it is filled; the returned list always holds just
            // this one entry.
            final Menu menu = new Menu("Custom Layouts");
            output.add(menu);
            final ObservableList<MenuItem> items = menu.getItems();
            // get the controls and add to the layout menu
            items.addAll(getLayoutControls(rmaTable));
            // add the layout menu items from those that were saved in the previous sessions
            final List<MenuItem> layoutMenus = buildMenuItemsFromStoredLayouts(rmaTable);
            // add a divider and add the layout menus after the controls - but only if there are menu items
            if(!layoutMenus.isEmpty())
            {
                // The separator is added only when at least one stored layout exists, so an empty
                // store leaves just the controls with no trailing divider.
                items.add(new SeparatorMenuItem());
                items.addAll(layoutMenus);
            }
        }
        return output;
    }

    /**
     * Returns the individual control menu items - these controls are used to control the layout for the view
     * @param table The table for which to create the controls
     * @return List of Menu Items for the controls.
     */
    protected List<MenuItem> getLayoutControls(final RmaTreeTableView<?, ?> table)
    {
        // The child builders given to the constructor supply the controls, in their order; a
        // subclass can override this to supply other controls.
        return RowMenuBuilderFactory.forBuilders(_builders).buildMenuItems(table);
    }

    /**
     * Returns the list of menu items for the custom layouts that were stored from previous sessions.
     * @param treeTableView THe table for which to build
     * @return List of MenuItems for each column layout
     */
    protected List<MenuItem> buildMenuItemsFromStoredLayouts(final RmaTreeTableView<?, ?> treeTableView)
    {
        // Stored layouts are read each time the menu is built, so layouts saved since the last
        // build show up.
        return new StoredColumnLayoutBuilder().buildMenuItems(treeTableView);
    }

}
