/*
 * Builds the menu items for a tree table's header row from that table.
 */
package com.ixnebex.javafx.iface;

import java.util.List;

import javafx.scene.control.MenuItem;
import javafx.scene.control.TreeTableView;

@FunctionalInterface
@SuppressWarnings("unused")
public interface HeaderRowMenuBuilder {
  public List<MenuItem> buildMenuItems(TreeTableView<?> treeTableView);
}
