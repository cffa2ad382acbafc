/*
 * Menu item that inserts a newly made row next to a given row. The label is built from the name of
 * the insertion point's enum constant, and the item is always enabled. On each click the supplier
 * makes a row, and the model's insertRow places it at the stored point relative to the stored
 * selected row.
 */
package com.ixnebex.javafx.treetable.contextmenu.basics;

import com.ixnebex.javafx.treetable.InsertionPoint;
import com.ixnebex.javafx.treetable.RmaTreeTableView;
import com.ixnebex.javafx.treetable.TreeTableModel;
import com.ixnebex.javafx.treetable.contextmenu.items.RmaTreeTableMenuItem;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

import java.util.function.Supplier;

import javafx.event.ActionEvent;

public class InsertRowAction<M extends TreeTableModel<R>, R extends TreeTableRowModel<R>> extends RmaTreeTableMenuItem<M, R> {

    private final Supplier<R> _rowFactory;
    private final R _selectedRow;
    private final InsertionPoint _point;

    public InsertRowAction(Supplier<R> rowFactory, R selectedRow, InsertionPoint point, RmaTreeTableView<M, R> treeTableView) {
        // point must not be null, since name() is called on it before any field is set.
        super("Insert Row " + point.name(), treeTableView);
        _rowFactory = rowFactory;
        _selectedRow = selectedRow;
        _point = point;
    }

    @Override
    protected boolean isValidForTree(RmaTreeTableView<M, R> treeTableView) {
        return true;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        RmaTreeTableView<? extends TreeTableModel<R>, R> tree = getTreeTableView();
        TreeTableModel<R> model = tree.getModel();
        // The supplier is called on every click rather than once, so each click asks for its own
        // row to insert.
        model.insertRow(_rowFactory.get(), _selectedRow, _point);
    }

}
