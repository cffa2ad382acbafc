package com.ixnebex.javafx.treetable.columns.visibility.builders;

import com.ixnebex.javafx.iface.HeaderRowMenuBuilder;

import java.util.Collections;
import java.util.List;

import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.TreeTableView;

/**
 * Constructs a new separator for the menu output
 */
public final class SeparatorBuilder implements HeaderRowMenuBuilder {

    /**
     * Returns the separator item only
     * @param treeTableView The table to which this applies
     * @return List of menu items
     */
    @Override
    public List<MenuItem> buildMenuItems(final TreeTableView<?> treeTableView) {
        // A new separator is made on each call, because a JavaFX menu item can sit in only one
        // menu at a time. The singleton list cannot be added to.
        return Collections.singletonList(new SeparatorMenuItem());
    }

}
