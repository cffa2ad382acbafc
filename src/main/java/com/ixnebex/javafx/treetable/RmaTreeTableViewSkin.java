package com.ixnebex.javafx.treetable;

import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;
import javafx.scene.control.skin.TableColumnHeader;
import javafx.scene.control.skin.TableHeaderRow;
import javafx.scene.control.skin.TreeTableViewSkin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.TreeTableColumn;

/**
 * This class exists to extend the base TreeTableSkin functionality so that if
 * there is a problem within then the problem can be fixed.
 *
 * It blocks column reordering unless the view allows it, and guards column
 * resizing against columns that have no header.
 *
 * @param <R> The row type for the TreeTableView
 */
class RmaTreeTableViewSkin<R extends TreeTableRowModel> extends TreeTableViewSkin<R> {

    /**
     * Constructs a new @RmaTreeTableViewSkin which is created specifically for use with the given @TreeTableView.
     *
     * @param treeView the treeview to build for.
     */
    public RmaTreeTableViewSkin(RmaTreeTableView<?, R> treeView) {
        super(treeView);

        final TableHeaderRow headerRow = getTableHeaderRow();
        // The flag is read on every change, so toggling setReorderingAllowed takes effect at once.
        // Resetting reordering to false stops a header drag from moving the column.
        headerRow.reorderingProperty().addListener((obs, oldValue, newValue) -> {
            if (!treeView.isReorderingAllowed()) {
                headerRow.setReordering(false);
            }
        });
    }

    public void resizeColumnToFitContent(TreeTableColumn<R, ?> tc, int maxRows) {
        TableColumnHeader header = getColumnHeaderFor(getTableHeaderRow(), tc);
        // Columns without a header have nothing to measure them by, so they are skipped.
        if (tc != null && header != null) {
            // The header's own resize is protected, so it is reached by reflection.
            try {
                Method resize = TableColumnHeader.class.getDeclaredMethod("resizeColumnToFitContent", int.class);
                resize.setAccessible(true);
                resize.invoke(header, maxRows);
            } catch (ReflectiveOperationException ex) {
                Logger.getLogger(RmaTreeTableViewSkin.class.getName()).log(Level.SEVERE, "Unable to resize the column to fit its content", ex);
            }
        }
    }

    /**
     * Searches the nodes below the given parent for the header of the given column.
     *
     * @return the column's header, or null if it has none.
     */
    private static TableColumnHeader getColumnHeaderFor(Parent parent, TreeTableColumn<?, ?> tc) {
        TableColumnHeader output = null;
        for (Node node : parent.getChildrenUnmodifiable()) {
            if (node instanceof TableColumnHeader && ((TableColumnHeader) node).getTableColumn() == tc) {
                output = (TableColumnHeader) node;
            } else if (node instanceof Parent) {
                output = getColumnHeaderFor((Parent) node, tc);
            }
            if (output != null) {
                break;
            }
        }
        return output;
    }

    /**
     * The column container doesn't have a way to get at its children's TableColumnHeaders, so we build a list ourselves.
     *
     * @param skin to use.
     * @return the header rows among the skin's children.
     */
    public static List<TableHeaderRow> getTableHeaderRows(TreeTableViewSkin<?> skin) {
        // Only direct children are scanned. A skin with no header row yields an empty list, not
        // null.
        List<TableHeaderRow> output = new ArrayList<>();

        for (Node node : skin.getChildren()) {
            if (node instanceof TableHeaderRow) {
                output.add((TableHeaderRow) node);
            }
        }

        return output;
    }
}
