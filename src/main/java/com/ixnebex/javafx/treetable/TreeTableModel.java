/*
 * A tree-table data model that exposes observable rows and column specs, and inserts a row
 * relative to a selected row at a given insertion point.
 */
package com.ixnebex.javafx.treetable;

import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

import javafx.collections.ObservableList;

public interface TreeTableModel<R extends TreeTableRowModel>
{
    ObservableList<R> getRows();
    ObservableList<TreeTableColumnSpec> getColumnSpecs();

    void insertRow(R row, R selectedRow, InsertionPoint insertionPoint);
}
