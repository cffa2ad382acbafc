/*
 * Abstract base for plain row models. It holds a parent fixed at construction and an observable
 * child list that starts empty and is filled by callers through getChildren.
 */
package com.ixnebex.javafx.treetable.rows;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

public abstract class RmaPlainTreeTableRowModel implements PlainTreeTableRowModel {

    private final ObservableList<TreeTableRowModel> _children = FXCollections.observableArrayList();

    private final TreeTableRowModel _parent;

    public RmaPlainTreeTableRowModel(TreeTableRowModel parent) {
        _parent = parent;
    }

    @Override
    public TreeTableRowModel getParent() {
        return _parent;
    }

    @Override
    public ObservableList<TreeTableRowModel> getChildren() {
        // Returns the stored list itself, so additions and removals made through it reach any
        // listener registered on it.
        return _children;
    }
}
