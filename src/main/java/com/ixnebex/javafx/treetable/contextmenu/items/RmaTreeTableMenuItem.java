/*
 * Base for context-menu actions bound to one tree-table view. Its constructor stores the view,
 * sets the disabled state once from isValidForTree, and routes the item's action event to
 * actionPerformed. The enabled state is not recomputed later, so an item reflects the view only as
 * it was when the item was created.
 */
package com.ixnebex.javafx.treetable.contextmenu.items;

import com.ixnebex.javafx.treetable.RmaTreeTableView;
import com.ixnebex.javafx.treetable.TreeTableModel;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

import javafx.event.ActionEvent;
import javafx.scene.Node;
import javafx.scene.control.MenuItem;

public abstract class RmaTreeTableMenuItem<M extends TreeTableModel<R>, R extends TreeTableRowModel> extends MenuItem {

    private final RmaTreeTableView<M, R> _treeTableView;

    public RmaTreeTableMenuItem(RmaTreeTableView<M, R> treeTableView) {
        this(null, null, treeTableView);
    }

    public RmaTreeTableMenuItem(String text, RmaTreeTableView<M, R> treeTableView) {
        this(text, null, treeTableView);
    }

    public RmaTreeTableMenuItem(String text, Node graphic, RmaTreeTableView<M, R> treeTableView) {
        super(text, graphic);
        _treeTableView = treeTableView;
        // The view is assigned first so subclasses can read it through getTreeTableView inside
        // isValidForTree. Subclass fields are still unset here, because the subclass constructor
        // body has not run yet.
        setDisable(!isValidForTree(_treeTableView));
        setOnAction((ActionEvent event) -> actionPerformed(event));
    }

    public abstract void actionPerformed(ActionEvent actionEvent);

    public RmaTreeTableView<M, R> getTreeTableView() {
        return this._treeTableView;
    }

    protected abstract boolean isValidForTree(RmaTreeTableView<M, R> treeTableView);
}
