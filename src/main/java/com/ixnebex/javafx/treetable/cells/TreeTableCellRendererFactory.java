/*
 * Ties the generic renderer factory to tree-table column specs and CellRenderer results for a
 * given row model type.
 */
package com.ixnebex.javafx.treetable.cells;

import com.ixnebex.javafx.iface.CellRenderer;
import com.ixnebex.javafx.iface.CellRendererFactory;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

public interface TreeTableCellRendererFactory<R extends TreeTableRowModel>
        extends CellRendererFactory<TreeTableColumnSpec, R, CellRenderer<?>> {
}
