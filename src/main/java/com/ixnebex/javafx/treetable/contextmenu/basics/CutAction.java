/*
 * Menu item labelled "Cut" that cuts values from its tree-table view to the clipboard. Its enabled
 * state is fixed once, when the base constructor calls isValidForTree. Clicking it passes the view
 * to the shared cut routine.
 */
package com.ixnebex.javafx.treetable.contextmenu.basics;

import com.ixnebex.javafx.treetable.RmaTreeTableView;
import com.ixnebex.javafx.treetable.RmaTreeTableViewUtils;
import com.ixnebex.javafx.treetable.TreeTableModel;
import com.ixnebex.javafx.treetable.contextmenu.items.RmaTreeTableMenuItem;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;
import com.ixnebex.javafx.utils.JavaFxTreeTableViewUtils;

import javafx.event.ActionEvent;

public class CutAction<M extends TreeTableModel<R>, R extends TreeTableRowModel> extends RmaTreeTableMenuItem<M, R> {

    public CutAction(RmaTreeTableView<M, R> treeTableView) {
        super("Cut", treeTableView);
    }

    @Override
    public boolean isValidForTree(RmaTreeTableView<M, R> treeTableView) {
        // Runs inside the superclass constructor, so it should use only the view passed in and no
        // fields of this class.
        return JavaFxTreeTableViewUtils.canCutValuesToClipboard(treeTableView);
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        RmaTreeTableView<M, R> treeTableView = getTreeTableView();
        RmaTreeTableViewUtils.performCut(treeTableView);
    }

}
