/*
 * Menu item that deletes the selected rows from the tree-table's model. It is enabled only when at
 * least one row is selected and the view's root item is not part of the selection. On click, each
 * selected row model is removed from its parent's children, or from the model's top-level rows if
 * it has no parent.
 */
package com.ixnebex.javafx.treetable.contextmenu.basics;

import com.ixnebex.javafx.treetable.RmaTreeTableView;
import com.ixnebex.javafx.treetable.TreeTableModel;
import com.ixnebex.javafx.treetable.TreeTableViewSelectionUtilities;
import com.ixnebex.javafx.treetable.contextmenu.items.RmaTreeTableMenuItem;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.scene.control.TreeItem;

public class DeleteRowAction<M extends TreeTableModel<R>, R extends TreeTableRowModel<R>> extends RmaTreeTableMenuItem<M, R> {

    public DeleteRowAction(String text, RmaTreeTableView<M, R> treeTableView) {
        super(text, treeTableView);
    }

    @Override
    public void actionPerformed(ActionEvent evt) {

        RmaTreeTableView<M, R> treeTableView = getTreeTableView();
        List<R> rowModels = TreeTableViewSelectionUtilities.getSelectedRowModels(treeTableView);
        // remove each row from its parent, or from the model's top-level rows
        rowModels.forEach((R rowModel) -> {
            R parent = rowModel.getParent();
            if (parent != null) {
                parent.getChildren().remove(rowModel);
            } else {
                treeTableView.getModel().getRows().remove(rowModel);
            }

        });
    }

    @Override
    protected boolean isValidForTree(RmaTreeTableView<M, R> treeTableView) {
        // Example: selected indices [0, 3] with the root at index 0 give false on the first pass
        // and stop the loop. An empty selection never enters the loop and is caught by the check
        // below.
        List<Integer> rowIndices = TreeTableViewSelectionUtilities.getSelectedRowIndices(treeTableView);

        boolean output = true;

        for (Integer rowIndex : rowIndices) {
            // getTreeTableView() already works here during construction because the base
            // constructor assigns the view before it calls isValidForTree.
            TreeItem<R> treeItem = getTreeTableView().getTreeItem(rowIndex);
            if (treeItem == treeTableView.getRoot()) {
                output = false;
                break;
            }
        }

        // This check runs after the loop because a loop over no indices would otherwise leave the
        // result at true.
        if (rowIndices.isEmpty()) {
            output = false;
        }

        return output;
    }
}
