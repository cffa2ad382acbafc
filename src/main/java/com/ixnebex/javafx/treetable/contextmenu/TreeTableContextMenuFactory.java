/*
 * Contract for objects that supply a tree-table's context-menu items, with a default helper that
 * creates a new separator to place between groups of items.
 */
package com.ixnebex.javafx.treetable.contextmenu;

import com.ixnebex.javafx.treetable.TreeTableModel;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

import java.util.List;

import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

public interface TreeTableContextMenuFactory<M extends TreeTableModel<R>, R extends TreeTableRowModel> {

    List<MenuItem> getContextMenuItems();

    public default MenuItem buildSeparator() {
        return new SeparatorMenuItem();
    }
}
