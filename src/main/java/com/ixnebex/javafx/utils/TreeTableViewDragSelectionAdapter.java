package com.ixnebex.javafx.utils;

import javafx.scene.control.TreeTableView;
import javafx.scene.input.MouseEvent;

public class TreeTableViewDragSelectionAdapter {
    
    private final TreeTableView<?> _treeTableView;

    public TreeTableViewDragSelectionAdapter(TreeTableView<?> treeTableView) {
        _treeTableView = treeTableView;
        // These setters replace any pressed, dragged or released mouse handlers already set on the
        // view.
        _treeTableView.setOnMousePressed(this::handleMousePressedEvent);
        _treeTableView.setOnMouseDragged(this::handleMouseDraggedEvent);
        _treeTableView.setOnMouseReleased(this::handleMouseReleasedEvent);
    }

    private void handleMouseReleasedEvent(MouseEvent mouseEvent) {
        
    }

    private void handleMouseDraggedEvent(MouseEvent mouseEvent) {
        
    }

    private void handleMousePressedEvent(MouseEvent mouseEvent) {
        mouseEvent.isPrimaryButtonDown();
    }
    
}
