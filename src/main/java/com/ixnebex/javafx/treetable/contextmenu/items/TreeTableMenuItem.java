/*
 * Contract that pairs a menu item to display with the handler to run when that item is chosen.
 */
package com.ixnebex.javafx.treetable.contextmenu.items;

import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

import javafx.event.ActionEvent;
import javafx.scene.control.MenuItem;

public interface TreeTableMenuItem<R extends TreeTableRowModel> {

    MenuItem getMenuItem();

    void actionPerformed(ActionEvent actionEvent);
}
