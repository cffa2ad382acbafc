/*
 * Menu entry that adds a visual separator. Each getMenuItem call returns a new SeparatorMenuItem,
 * and its action handler does nothing.
 */
package com.ixnebex.javafx.treetable.contextmenu.basics;

import com.ixnebex.javafx.treetable.contextmenu.items.TreeTableMenuItem;

import javafx.event.ActionEvent;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

public class SeparatorAction implements TreeTableMenuItem {

    @Override
    public MenuItem getMenuItem() {
        return new SeparatorMenuItem();
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
    }

}
