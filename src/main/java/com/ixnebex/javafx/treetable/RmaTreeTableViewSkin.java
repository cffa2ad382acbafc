package com.ixnebex.javafx.treetable;

import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;
import com.sun.javafx.scene.control.skin.TableColumnHeader;
import com.sun.javafx.scene.control.skin.TableHeaderRow;
import com.sun.javafx.scene.control.skin.TreeTableViewSkin;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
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

    @Override
    public void resizeColumnToFitContent(TreeTableColumn<R, ?> tc, int maxRows) {
        TableColumnHeader header = getTableHeaderRow().getColumnHeaderFor(tc);
        // Columns without a header would cause an NPE in the base skin, so they are skipped.
        if (tc != null && header != null) {
            super.resizeColumnToFitContent(tc, maxRows);
        }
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
