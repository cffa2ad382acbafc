/*
 * Gives a tree table view rectangular cell selection by dragging with the primary mouse button. A
 * press records the starting cell, and each drag event replaces the selection with the range
 * between that cell and the non-empty cell under the pointer. Release ends the drag. The adapter
 * installs itself by replacing the view's pressed, dragged and released mouse handlers.
 */
package com.ixnebex.javafx.utils;

import javafx.scene.Node;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.MouseEvent;

public class TreeTableViewDragSelectionAdapter {
    
    private final TreeTableView<?> _treeTableView;
    /**
     * Row and column of the cell the primary button was pressed on; the column is null when no
     * drag is under way.
     */
    private int _startRow;
    private TreeTableColumn<?, ?> _startColumn;

    public TreeTableViewDragSelectionAdapter(TreeTableView<?> treeTableView) {
        _treeTableView = treeTableView;
        // These setters replace any handlers already on the view, and a later call to them would
        // detach this adapter.
        _treeTableView.setOnMousePressed(this::handleMousePressedEvent);
        _treeTableView.setOnMouseDragged(this::handleMouseDraggedEvent);
        _treeTableView.setOnMouseReleased(this::handleMouseReleasedEvent);
    }

    private void handleMouseReleasedEvent(MouseEvent mouseEvent) {
        _startColumn = null;
    }

    /**
     * Selects the rectangle of cells between the pressed cell and the cell under the mouse.
     */
    private void handleMouseDraggedEvent(MouseEvent mouseEvent) {
        TreeTableCell<?, ?> cell = getCell(mouseEvent);
        // Nothing happens when the press was not on a cell, or when the pointer is now over no
        // non-empty cell.
        if (_startColumn == null || cell == null) {
            return;
        }
        // Comparing visible leaf indexes orders the rectangle whichever way the drag runs.
        // Starting at row 5, column index 3, and dragging to row 2, column index 1 selects rows 2
        // to 5 and columns 1 to 3.
        int startColumn = _treeTableView.getVisibleLeafIndex((TreeTableColumn) _startColumn);
        int endColumn = _treeTableView.getVisibleLeafIndex((TreeTableColumn) cell.getTableColumn());
        TreeTableView.TreeTableViewSelectionModel selectionModel = _treeTableView.getSelectionModel();
        // Clearing first makes each drag event replace the selection rather than add to it.
        selectionModel.clearSelection();
        selectionModel.selectRange(Math.min(_startRow, cell.getIndex()), _treeTableView.getVisibleLeafColumn(Math.min(startColumn, endColumn)),
                Math.max(_startRow, cell.getIndex()), _treeTableView.getVisibleLeafColumn(Math.max(startColumn, endColumn)));
    }

    private void handleMousePressedEvent(MouseEvent mouseEvent) {
        // A press with another button, or one that misses a cell, resets to no drag, with the row
        // set to -1.
        TreeTableCell<?, ?> cell = mouseEvent.isPrimaryButtonDown() ? getCell(mouseEvent) : null;
        _startColumn = cell != null ? cell.getTableColumn() : null;
        _startRow = cell != null ? cell.getIndex() : -1;
    }

    /**
     * @return the non-empty cell under the mouse, or null.
     */
    private static TreeTableCell<?, ?> getCell(MouseEvent mouseEvent) {
        Node node = mouseEvent.getPickResult().getIntersectedNode();
        // Walks up from the picked node, which may be text or a graphic inside the cell, to the
        // cell that holds it.
        while (node != null && !(node instanceof TreeTableCell)) {
            node = node.getParent();
        }
        TreeTableCell<?, ?> cell = (TreeTableCell<?, ?>) node;
        return cell != null && !cell.isEmpty() ? cell : null;
    }
    
}
