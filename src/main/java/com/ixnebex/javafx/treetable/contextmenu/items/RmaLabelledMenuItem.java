/*
 * Labelled menu item that forwards label clicks to a handler given at construction. A null handler
 * makes clicks do nothing rather than fail.
 */
package com.ixnebex.javafx.treetable.contextmenu.items;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

public class RmaLabelledMenuItem extends LabelledMenuItem {

    private EventHandler<MouseEvent> _mouseEvent;

    public RmaLabelledMenuItem(String label, boolean hideOnClick, EventHandler<MouseEvent> mouseClickEvent) {
        super(label, hideOnClick);
        _mouseEvent = mouseClickEvent;
    }

    @Override
    protected void mouseClicked(MouseEvent evt) {
        if (_mouseEvent != null) {
            _mouseEvent.handle(evt);
        }
    }
}
