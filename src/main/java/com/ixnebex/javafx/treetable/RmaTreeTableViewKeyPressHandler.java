package com.ixnebex.javafx.treetable;

import com.ixnebex.javafx.treetable.columns.RmaTreeTableColumn;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

import java.util.List;

import javafx.beans.value.ObservableValue;
import javafx.beans.value.WritableValue;
import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.TreeTableCell;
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
                // A key typed on the table itself, not one that comes up from an open editor,
                // begins the new editor's text.
                if (event.getTarget() == treeTableView) {
                    focusEditorText(treeTableView);
                }
            }
            // Enter and Tab move the selection. Enter from an open editor arrives after the
            // editor's own handler committed it.
            if (code == KeyCode.ENTER) {
                handleEnter(treeTableView);
            } else if (code == KeyCode.TAB) {
                handleTab(event, treeTableView);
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

    /**
     * The text editor of the cell being edited takes focus now, with its text selected, so the
     * character that this key types next replaces the old value and the keys after it follow. Its
     * skin, which types them, is made now too, rather than at the next pulse. A number field's
     * TextFormatter still checks each character.
     */
    private void focusEditorText(RmaTreeTableView<?, R> treeTableView) {
        for (Node node : treeTableView.lookupAll(".tree-table-cell")) {
            Node editor = ((TreeTableCell<?, ?>) node).isEditing() ? ((TreeTableCell<?, ?>) node).getGraphic() : null;
            if (editor instanceof TextInputControl) {
                editor.applyCss();
                editor.requestFocus();
                ((TextInputControl) editor).selectAll();
            }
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
