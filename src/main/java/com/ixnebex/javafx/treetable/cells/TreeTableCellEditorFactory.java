/*
 * Ties the generic editor factory to tree-table column specs and CellEditor results for a given
 * row model type; because it is functional, a lambda can implement it.
 */
package com.ixnebex.javafx.treetable.cells;

import com.ixnebex.javafx.iface.CellEditor;
import com.ixnebex.javafx.iface.CellEditorFactory;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

@FunctionalInterface
public interface TreeTableCellEditorFactory<R extends TreeTableRowModel>
        extends CellEditorFactory<TreeTableColumnSpec, R, CellEditor<?>> {

}
