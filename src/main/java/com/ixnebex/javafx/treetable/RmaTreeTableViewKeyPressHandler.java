package com.ixnebex.javafx.treetable;

import com.ixnebex.javafx.treetable.columns.RmaTreeTableColumn;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.beans.value.WritableValue;
import javafx.event.EventHandler;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTablePosition;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

/**
 * Events from any source other than an RmaTreeTableView are ignored.
 */
public class RmaTreeTableViewKeyPressHandler<R extends TreeTableRowModel> implements EventHandler<KeyEvent> {

    @Override
    public void handle(KeyEvent event) {
        Object source = event.getSource();
        if (source instanceof RmaTreeTableView) {
            RmaTreeTableView<?, R> treeTableView = (RmaTreeTableView<?, R>) source;
            TreeTablePosition<R, ?> focusedCell = treeTableView.getFocusModel()
                    .getFocusedCell();
            KeyCode code = event.getCode();

            // A plain letter or digit starts editing the focused cell. Ctrl and Alt combinations
            // are left for shortcuts.
            if (focusedCell != null && (code.isLetterKey() || code.isDigitKey()) && !event.isControlDown() && !event.isAltDown() && code != KeyCode.DELETE) {
                treeTableView.edit(focusedCell.getRow(), focusedCell.getTableColumn());
            }
            // Delete clears every selected cell, not only the focused one. Ctrl+Delete and
            // Alt+Delete do nothing.
            if (focusedCell != null && code == KeyCode.DELETE && !event.isControlDown() && !event.isAltDown()) {
                handleDeleteKey(treeTableView);
            }
            // Only Ctrl+C, Ctrl+X and Ctrl+V act; other Ctrl keys fall through.
            if (event.isControlDown()) {
                handleControlKey(code, treeTableView);
            }

        }
    }

    /**
     * The write happens only when the column is editable, the row allows the spec, and the value
     * is writable. Otherwise the cell is silently left unchanged.
     */
    private void setValue(TreeTablePosition<R, ?> cell, Object value) {
        TreeTableColumn<R, ?> column = cell.getTableColumn();
        R row = cell.getTreeItem().getValue();

        // only columns that carry a spec can have their values set here.
        if (column instanceof RmaTreeTableColumn) {
            // Even if the target cell can be edited, if the spec says it can't, then it won't be edited.
            TreeTableColumnSpec spec = ((RmaTreeTableColumn<R, ?>) column).getSpec();
            if (column.isEditable() && row.isEditable(spec)) {
                @SuppressWarnings("unchecked")
                ObservableValue<Object> obsValue = (ObservableValue<Object>) row.getObservableValue(spec);
                if (obsValue instanceof WritableValue) {
                    ((WritableValue<Object>) obsValue).setValue(value);
                }
            }
        }
    }

    private void handleDeleteKey(RmaTreeTableView<?, R> table) {
        List<TreeTablePosition<R, ?>> cells = TreeTableViewSelectionUtilities.getSelectedCells(table);
        for (TreeTablePosition<R, ?> cell : cells) {
            setValue(cell, null);
        }
    }

    private void handleEnter(RmaTreeTableView<?, R> treeTableView) {
        treeTableView.requestFocus();
        treeTableView.getSelectionModel().selectBelowCell();
        treeTableView.requestFocus();
    }

    private void handleControlKey(KeyCode code, RmaTreeTableView<?, R> treeTableView) {
        if (code == KeyCode.C) {
            RmaTreeTableViewUtils.performCopy(treeTableView);
        } else if (code == KeyCode.X) {
            RmaTreeTableViewUtils.performCut(treeTableView);
        } else if (code == KeyCode.V) {
            RmaTreeTableViewUtils.performPaste(treeTableView);
        }
    }

    private void handleTab(KeyEvent event, RmaTreeTableView<?, R> table) {
        if (event.isShiftDown()) {
            table.getSelectionModel().selectPrevious();
        } else {
            table.getSelectionModel().selectNext();
        }
        table.requestFocus();
    }
}
