/*
 * Contract for a tree table row: a column-keyed row model that knows its parent and observable
 * children, can give a per-column graphic and decides whether it matches filter data.
 */
package com.ixnebex.javafx.treetable.rows;

import com.ixnebex.javafx.filtercontrols.FilterData;
import com.ixnebex.javafx.iface.RowModel;
import com.ixnebex.javafx.treetable.columns.specs.TreeTableColumnSpec;

import java.util.List;
import java.util.function.Predicate;

import javafx.collections.ObservableList;
import javafx.scene.Node;

public interface TreeTableRowModel<R extends TreeTableRowModel<R>> extends RowModel<TreeTableColumnSpec> {

    public R getParent();

    public ObservableList<R> getChildren();
    
    public Node getCellGraphic(TreeTableColumnSpec spec);

    /**
     * By default every row matches any filter data.
     */
    default Predicate<List<FilterData>> isMatchForFilter() {
        return (list) -> true;
    }
}
