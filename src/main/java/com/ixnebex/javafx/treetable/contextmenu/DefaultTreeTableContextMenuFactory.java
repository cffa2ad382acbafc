/*
 * Builds the list of context-menu items for a tree-table view, currently holding only the copy,
 * cut and paste actions. getContextMenuItems delegates to the protected getCopyCutPasteActions.
 * That method asks the view for each enabled flag and constructs an action only for the flags that
 * are set. Subclasses can override either step to add or reorder items, and every action gets the
 * same view the factory holds.
 */
package com.ixnebex.javafx.treetable.contextmenu;

import com.ixnebex.javafx.treetable.RmaTreeTableView;
import com.ixnebex.javafx.treetable.TreeTableModel;
import com.ixnebex.javafx.treetable.contextmenu.basics.CopyAction;
import com.ixnebex.javafx.treetable.contextmenu.basics.CutAction;
import com.ixnebex.javafx.treetable.contextmenu.basics.PasteAction;
import com.ixnebex.javafx.treetable.rows.TreeTableRowModel;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.MenuItem;

public class DefaultTreeTableContextMenuFactory<M extends TreeTableModel<R>, R extends TreeTableRowModel<R>> implements TreeTableContextMenuFactory<M, R> {

    private final RmaTreeTableView<M, R> _treeTableView;

    public DefaultTreeTableContextMenuFactory(RmaTreeTableView<M, R> treeTableView) {
        _treeTableView = treeTableView;
    }

    @Override
    public List<MenuItem> getContextMenuItems() {
        // A new list is built on each call, so a caller can change it without affecting menus
        // built later.
        List<MenuItem> output = new ArrayList<>();
        output.addAll(getCopyCutPasteActions());
        return output;
    }

//-----------------------------------------------------------------------------
// CopyCutPaste Methods
//...........................................................................

    protected List<MenuItem> getCopyCutPasteActions() {
        List<MenuItem> output = new ArrayList<>();
        // The checks run in copy, cut, paste order, which is the order the items appear. A flag
        // that is off leaves the item out of the menu entirely; an included item may still be
        // disabled by its own isValidForTree check.
        if (_treeTableView.isCopyEnabled()) {
            output.add(new CopyAction<>(_treeTableView));
        }
        if (_treeTableView.isCutEnabled()) {
            output.add(new CutAction<>(_treeTableView));
        }
        if (_treeTableView.isPasteEnabled()) {
            output.add(new PasteAction<>(_treeTableView));
        }
        return output;
    }

    public RmaTreeTableView<M, R> getTreeTableView() {
        return _treeTableView;
    }
}
