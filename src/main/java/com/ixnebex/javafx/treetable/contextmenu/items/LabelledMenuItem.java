/*
 * Custom menu item whose content is a Label. Mouse clicks on that label are routed to the abstract
 * mouseClicked hook that subclasses implement.
 */
package com.ixnebex.javafx.treetable.contextmenu.items;

import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;

public abstract class LabelledMenuItem extends CustomMenuItem {

    public LabelledMenuItem(String label, boolean hideOnClick) {
        super(new Label(label), hideOnClick);
        Label labelNode = ((Label) getContent());
        labelNode.addEventHandler(MouseEvent.MOUSE_CLICKED, this::mouseClicked);
    }

    protected void setDisabled(boolean value) {
        setDisable(value);
        // Disabling the label as well makes the content node look and act disabled together with
        // the item.
        getContent().setDisable(value);
    }

    abstract protected void mouseClicked(MouseEvent evt);
}
